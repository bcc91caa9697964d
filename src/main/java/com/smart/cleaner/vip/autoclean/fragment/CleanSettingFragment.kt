/*
 * Edits the auto-clean settings. Two BubbleSeekBars choose a scan interval in hours and a minimum
 * clean size from fixed index-to-value maps, and VipScanUtil converts between a stored value and a
 * seek bar position. On view creation the stored values, switch states and labels are loaded from
 * AppPreferences before any listener is attached. Seek bar and remind-switch changes are written
 * only while the auto-clean flag is stored as true; otherwise they wait in the fields until the
 * main switch is turned on, which saves both values and the remind state, marks the first scan
 * time and logs an analytics event. The top view is hidden while auto-clean is on.
 */
package com.smart.cleaner.vip.autoclean.fragment

import android.annotation.SuppressLint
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
import com.smart.cleaner.vip.util.BubbleSeekBar

/**
 * 自动清理设置界面Fragment
 */
class CleanSettingFragment : Fragment() {

    /**
     * Defaults are the first section of each map: 24 hours and a size of 0.
     */
    private var mCurScanIntervalValue: Int = cleanScanIntervalHashMap[0]!!
    private var mCurScanDataValue: Int = cleanLeastHashMap[0]!!

    companion object {
        private val TAG = CleanSettingFragment::class.java.simpleName
        /**
         * Keys are seek bar section indices and values are hours; index 3 is 24 * 7 = 168, one
         * week.
         */
        private val cleanScanIntervalHashMap = hashMapOf(
                0 to 24,
                1 to 48,
                2 to 72,
                3 to 24 * 7
        )
        /**
         * Minimum sizes per section; the unit text shown next to them comes from string resource
         * o2.
         */
        private val cleanLeastHashMap = hashMapOf(
                0 to 0,
                1 to 50,
                2 to 100,
                3 to 150,
                4 to 250
        )

        /**
         * Returns the shared map itself, so a caller that changes it also changes this fragment's
         * sections.
         */
        fun getCleanScanIntervalHashMap(): HashMap<Int, Int>
        {
            return cleanScanIntervalHashMap
        }

        fun getCleanLeastHashMap(): HashMap<Int, Int>
        {
            return cleanLeastHashMap
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.tool.fast.smart.cleaner.R.layout.cp, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    @SuppressLint("CommitPrefEdits")
    private fun initViews() {
        // Replaces the default section labels; each label is put under its map key, so the map's
        // iteration order does not affect placement.
        view?.findViewById<BubbleSeekBar>(R.id.scanIntervalSeekBar)?.setCustomSectionTextArray {
            _, array ->
            array.clear()
            for (entry in cleanScanIntervalHashMap.entries) {
                // Whole weeks get the gz suffix and other values the gs suffix: 168 / 168 = 1
                // gives "1" plus gz, while 72 / 168 = 0 gives "72" plus gs.
                val displayText = if (entry.value / (24 * 7) >= 1) (entry.value / (24 * 7))
                        .toString() + getString(com.tool.fast.smart.cleaner.R.string.gz)
                else entry.value.toString() + getString(com.tool.fast.smart.cleaner.R.string.gs)
                array.put(entry.key, displayText)
            }
            array
        }
        view?.findViewById<BubbleSeekBar>(R.id.clearLeastSeekBar)?.setCustomSectionTextArray {
            _, array ->
            array.clear()
            for (entry in cleanLeastHashMap.entries) {
                array.put(entry.key, entry.value.toString() + getString(com.tool.fast.smart.cleaner.R.string.o2))
            }
            array
        }
        // Restores the saved interval (default 24) and moves the bar to the matching position
        // before the listener exists, so this setProgress is not treated as a user change.
        val intervalVale = AppPreferences.getInstance().getIntOrDefault(KeyedStrings.decrypt(""), cleanScanIntervalHashMap[0]!!)
        mCurScanIntervalValue = intervalVale
        view!!.findViewById<BubbleSeekBar>(R.id.scanIntervalSeekBar).setProgress(VipScanUtil.mapValueToPercent(cleanScanIntervalHashMap, intervalVale))
        refreshScanIntervalSeekBarView(intervalVale)
        val dataSizeValue = AppPreferences.getInstance().getIntOrDefault(KeyedStrings.decrypt(""), cleanLeastHashMap[0]!!)
        mCurScanDataValue = dataSizeValue
        view!!.findViewById<BubbleSeekBar>(R.id.clearLeastSeekBar).setProgress(VipScanUtil.mapValueToPercent(cleanLeastHashMap, dataSizeValue))
        val clearAtLeastDes = view!!.findViewById<TextView>(R.id.clearAtLeastDes)
        val text = getString(com.tool.fast.smart.cleaner.R.string.h1)
        // String h1 is formatted with the size as its single argument.
        clearAtLeastDes.text = String.format(text, dataSizeValue)
        view!!.findViewById<BubbleSeekBar>(R.id.scanIntervalSeekBar).setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener{
            override fun onProgressChanged(bar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
                // Converts the bar position back to one of the map's hour values before showing
                // and saving it.
                mCurScanIntervalValue = VipScanUtil.mapPercentToValue(getCleanScanIntervalHashMap(), progress)
                refreshScanIntervalSeekBarView(mCurScanIntervalValue)
                // 仅在自动清理已开启时保存
                val bValue = AppPreferences.getInstance().getBooleanOrDefault(KeyedStrings.decrypt(""), false)
                // While auto-clean is off, the choice stays only in mCurScanIntervalValue until
                // the main switch saves it.
                if (bValue) {
                    AppPreferences.getInstance().saveInt(KeyedStrings.decrypt(""), mCurScanIntervalValue)
                }
            }
        })
        view!!.findViewById<BubbleSeekBar>(R.id.clearLeastSeekBar).setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener{
            override fun onProgressChanged(bar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
                mCurScanDataValue = VipScanUtil.mapPercentToValue(getCleanLeastHashMap(), progress)
                val clearAtLeastDes = view!!.findViewById<TextView>(R.id.clearAtLeastDes)
                val text = getString(com.tool.fast.smart.cleaner.R.string.h1)
                clearAtLeastDes.text = String.format(text, mCurScanDataValue)
                val bValue = AppPreferences.getInstance().getBooleanOrDefault(KeyedStrings.decrypt(""), false)
                if (bValue) {
                    AppPreferences.getInstance().saveInt(KeyedStrings.decrypt(""), mCurScanDataValue)
                }
            }
        })
        // Both switches are set before their listeners are attached, so restoring the state does
        // not rewrite preferences or log an event.
        view!!.findViewById<Switch>(R.id.openSwitchBtn).isChecked = AppPreferences.getInstance().getBooleanOrDefault(KeyedStrings.decrypt(""), false)
        view!!.findViewById<Switch>(R.id.remindSwitchBtn).isChecked = AppPreferences.getInstance().getBoolean(KeyedStrings.decrypt(""))
        freshTopView(view!!.findViewById<Switch>(R.id.openSwitchBtn).isChecked)

        view!!.findViewById<Switch>(R.id.openSwitchBtn).setOnCheckedChangeListener { buttonView, isChecked ->
            Tracker.onCheckedChanged(buttonView, isChecked)
            if (isChecked) {
                // Turning auto-clean on persists the pending slider values and the current remind
                // state, which were not saved while it was off.
                AppPreferences.getInstance().saveInt(KeyedStrings.decrypt(""), mCurScanIntervalValue)
                AppPreferences.getInstance().saveInt(KeyedStrings.decrypt(""), mCurScanDataValue)
                AppPreferences.getInstance().saveBoolean(KeyedStrings.decrypt(""), view!!.findViewById<Switch>(R.id.remindSwitchBtn).isChecked)
                VipScanUtil.markFirstScanTime()
                Analytics.onEvent(activity, KeyedStrings.decrypt(""))
            }
            // The enabled flag is written on both on and off, after the values above, so the
            // listeners that check it see it only once the values exist.
            AppPreferences.getInstance().saveBoolean(KeyedStrings.decrypt(""), isChecked)
            freshTopView(isChecked)
        }

        view!!.findViewById<Switch>(R.id.remindSwitchBtn).setOnCheckedChangeListener { buttonView, isChecked ->
            Tracker.onCheckedChanged(buttonView, isChecked)
            val bValue = AppPreferences.getInstance().getBooleanOrDefault(KeyedStrings.decrypt(""), false)
            // The remind choice is stored only while auto-clean is on; otherwise it is saved when
            // the main switch is turned on.
            if (bValue) {
                AppPreferences.getInstance().saveBoolean(KeyedStrings.decrypt(""), isChecked)
            }
        }
    }

    @SuppressLint("StringFormatMatches")
    private fun refreshScanIntervalSeekBarView(intervalVale: Int) {
        // Integer division yields whole weeks: 168 gives 1 and uses string sp with 1, while 72
        // gives 0 and uses string so with 72 hours.
        val weeks = intervalVale / 24 / 7
        if (weeks >= 1) {
            view!!.findViewById<TextView>(R.id.scanIntervalDesc).text = String.format(getString(com.tool.fast.smart.cleaner.R.string.sp), weeks)
        } else {
            view!!.findViewById<TextView>(R.id.scanIntervalDesc).text = String.format(getString(com.tool.fast.smart.cleaner.R.string.so), intervalVale)
        }
    }

    private fun freshTopView(disable: Boolean)
    {
        // A true argument means auto-clean is on, and then top_view is hidden; false shows it.
        view!!.findViewById<FrameLayout>(R.id.top_view).visibility = if(disable) View.GONE else View.VISIBLE
    }
}
