/*
 * Settings screen for automatic scanning, with a four-slot seek bar that picks the scan interval
 * in hours, an open switch and a remind switch. initViews reads stored preferences to seed the
 * seek bar and both switches before attaching their listeners, so restoring state does not trigger
 * any saves. The selected hours live in mCurVirusScanIntervalValue, which the seek bar listener
 * updates and the open switch writes out when it is turned on. Seek bar and remind changes are
 * persisted only while a stored boolean flag reads true.
 */
package com.smart.cleaner.vip.security.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.autoclean.VipScanUtil
import app.context.Analytics
import app.prefs.AppPreferences
import com.bytedance.applog.tracker.Tracker
import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.R
import com.smart.cleaner.vip.autoclean.fragment.CleanSettingFragment
import com.smart.cleaner.vip.util.BubbleSeekBar

class SecuritySettingFragment : Fragment() {

    companion object {
        private val TAG: String = CleanSettingFragment::class.java.simpleName

        /**
         * 病毒扫描间隔时间档位指示条
         */
        val virusScanIntervalHashMap = hashMapOf(0 to 24, 1 to 48, 2 to 72, 3 to 168)
    }

    /**
     * Hours of the currently selected slot, 24 until initViews loads the stored value; kept in
     * memory so the open switch can save it when enabled.
     */
    private var mCurVirusScanIntervalValue: Int = virusScanIntervalHashMap[0]!!

    private fun freshTopView(switchChecked: Boolean) {
        // The top banner is hidden while the open switch is on and shown otherwise; the !! means
        // this must run only while the fragment view exists.
        view?.findViewById<FrameLayout>(R.id.top_view)!!.visibility = if (switchChecked) View.GONE else View.VISIBLE
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.tool.fast.smart.cleaner.R.layout.hj, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    private fun initViews() {

        // Section labels are put by slot key, so HashMap iteration order does not change which
        // label lands on which slot.
        view?.findViewById<BubbleSeekBar>(R.id.virusScanIntervalSeekBar)?.setCustomSectionTextArray { _, array ->
            array.clear()
            for ((key, value) in virusScanIntervalHashMap) {
                // Whole weeks use the gz string and shorter spans use hours with gs: 168 gives
                // 168/7/24 = 1 week, while 72 gives 72/7/24 = 0, so it shows 72 hours.
                val strResult = if (value / 7 / 24 >= 1) {
                    "${value / 7 / 24}${getString(com.tool.fast.smart.cleaner.R.string.gz)}"
                } else "${value}${getString(com.tool.fast.smart.cleaner.R.string.gs)}"
                array.put(key, strResult)
            }
            array
        }

        // Falls back to 24 hours when nothing is stored.
        val curVirusScanIntervalValue = AppPreferences.getInstance()
            .getIntOrDefault(
                KeyedStrings.decrypt(""),
                virusScanIntervalHashMap[0]!!
            )
        mCurVirusScanIntervalValue = curVirusScanIntervalValue

        // Progress is set before the change listener is attached, so this initial placement writes
        // no preferences.
        view?.findViewById<BubbleSeekBar>(R.id.virusScanIntervalSeekBar)!!.progress = VipScanUtil.mapValueToPercent(virusScanIntervalHashMap, curVirusScanIntervalValue)

        refreshVirusScanIntervalSeekBarView(curVirusScanIntervalValue)

        view?.findViewById<BubbleSeekBar>(R.id.virusScanIntervalSeekBar)!!.setOnProgressChangedListener(object :
            BubbleSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(
                bubbleSeekBar: BubbleSeekBar,
                progress: Int,
                progressFloat: Float,
                fromUser: Boolean
            ) {
                // Each move converts progress back to hours and updates the description; the hours
                // are saved only while a stored boolean flag reads true, otherwise they stay in
                // memory until the open switch saves them.
                mCurVirusScanIntervalValue = VipScanUtil.mapPercentToValue(virusScanIntervalHashMap, progress)
                refreshVirusScanIntervalSeekBarView(mCurVirusScanIntervalValue)
                if (AppPreferences.getInstance()
                        .getBooleanOrDefault(
                            KeyedStrings.decrypt(""),
                            false)
                ) {
                    AppPreferences.getInstance()
                        .saveInt(
                            KeyedStrings.decrypt(""),
                            mCurVirusScanIntervalValue
                        )
                }
            }
        })


        // Both switches are seeded before their listeners are attached, so restoring state does
        // not re-run the save logic below.
        view?.findViewById<Switch>(R.id.openSwitchBtn)!!.isChecked = AppPreferences.getInstance()
            .getBooleanOrDefault(KeyedStrings.decrypt(""), false)

        view?.findViewById<Switch>(R.id.remindSwitchBtn)!!.isChecked = AppPreferences.getInstance()
            .getBoolean(KeyedStrings.decrypt(""))

        freshTopView(view?.findViewById<Switch>(R.id.openSwitchBtn)!!.isChecked)

        view?.findViewById<Switch>(R.id.openSwitchBtn)!!.setOnCheckedChangeListener { buttonView, isChecked ->
            Tracker.onCheckedChanged(buttonView, isChecked)
            // Turning on saves the current interval and the remind switch state, marks the first
            // auto-scan time and logs an event; in both directions the switch state itself is then
            // saved and the banner refreshed.
            if (isChecked) {
                AppPreferences.getInstance()
                    .saveInt(
                        KeyedStrings.decrypt(""),
                        mCurVirusScanIntervalValue
                    )

                AppPreferences.getInstance().saveBoolean(
                    KeyedStrings.decrypt(""),
                    view?.findViewById<Switch>(R.id.remindSwitchBtn)!!.isChecked
                )
                VipScanUtil.markFirstAutoScanTime()
                Analytics.onEvent(activity, KeyedStrings.decrypt(""));
            }
            AppPreferences.getInstance()
                .saveBoolean(KeyedStrings.decrypt(""), isChecked)

            freshTopView(isChecked)
        }

        view?.findViewById<Switch>(R.id.remindSwitchBtn)!!.setOnCheckedChangeListener { buttonView, isChecked ->
            Tracker.onCheckedChanged(buttonView, isChecked)
            // Remind changes are persisted only while a stored boolean flag is true; otherwise the
            // switch moves without being saved.
            if (AppPreferences.getInstance()
                    .getBooleanOrDefault(KeyedStrings.decrypt(""), false)
            ) {
                AppPreferences.getInstance()
                    .saveBoolean(
                        KeyedStrings.decrypt(""),
                        isChecked
                    )
            }
        }
    }

    private fun refreshVirusScanIntervalSeekBarView(hours: Int) {
        // Integer division: 168 hours gives 1 week and uses the sp format with 1, while 72 gives 0
        // and uses the so format with 72 hours.
        val weeks = hours / 24 / 7

        if (weeks >= 1) {
            view?.findViewById<TextView>(R.id.scanIntervalDesc)!!.text = String.format(getString(com.tool.fast.smart.cleaner.R.string.sp), weeks)
        } else {
            view?.findViewById<TextView>(R.id.scanIntervalDesc)!!.text = String.format(getString(com.tool.fast.smart.cleaner.R.string.so), hours)
        }
    }
}
