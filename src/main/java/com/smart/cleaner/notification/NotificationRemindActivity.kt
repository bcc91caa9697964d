/*
 * Shows a settings screen of on/off switches for reminder notifications: one master switch plus
 * six scene switches, each backed by a boolean preference in NotificationRemindSettings. On
 * creation, updateInfo loads every stored value on a background dispatcher and pushes it into the
 * switches. A scene switch writes its own key and, when turned on, also forces the master key and
 * switch on. Turning the master switch on rewrites every key, while turning it off first asks for
 * confirmation in a non-cancelable dialog. The settingFromCode flag and the isPressed check keep
 * switch changes made by code from being treated as user input.
 */
package com.smart.cleaner.notification

import android.os.Bundle
import android.view.MenuItem
import android.widget.Switch
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import app.context.Analytics
import com.bytedance.applog.tracker.Tracker
import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.app.ui.base.BaseActivity
import com.tool.fast.smart.cleaner.R
import kotlinx.android.synthetic.main.aj.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotificationRemindActivity : BaseActivity() {

    /**
     * Preference keys in the same order as the switch list in updateInfo, with the master key at
     * index 0, so entry n feeds the switch at index n; both lists must stay seven long and
     * aligned.
     */
    private val sceneList: ArrayList<String> = arrayListOf(
        NotificationRemindSettings.getAllRemindKey(),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt("")
    )
    /**
     * Scope for the preference loads; it uses the main dispatcher, so the switch updates after
     * withContext run on the UI thread.
     */
    private val mainScope = MainScope()
    /**
     * True only while updateInfo copies stored values into the switches, so
     * updateSceneNotification ignores the listener calls this triggers.
     */
    private var settingFromCode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aj)
        Analytics.onEvent(this, KeyedStrings.decrypt(""))
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any pending load so it cannot touch the switches after the activity is gone.
        mainScope.cancel()
    }

    private fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.a1m)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle(resources.getString(R.string.pg))

        // Called with no key, so every switch shows its stored value, which defaults to on.
        updateInfo()


        all_remind_btn.setOnCheckedChangeListener { buttonView, isChecked ->
            Tracker.onCheckedChanged(
                buttonView,
                isChecked
            )

            // Only a touch counts; changes made in code, as in the dialog's cancel path or
            // updateSceneNotification, leave isPressed false and are skipped.
            if (buttonView.isPressed) {
                if (isChecked) {
                    updateNotificationAllRemind(isChecked)
                } else {
                    // Turning the switch off is not saved here; the dialog either applies it or
                    // restores the switch.
                    notificationCloseDialog()
                }
            }
        }
        cup_remind_btn.setOnCheckedChangeListener { buttonView, isChecked ->
            Tracker.onCheckedChanged(
                buttonView,
                isChecked
            )
            updateSceneNotification(
                KeyedStrings.decrypt(""),
                isChecked
            )
        }
        boost_remind_btn.setOnCheckedChangeListener { buttonView, isChecked ->
            Tracker.onCheckedChanged(
                buttonView,
                isChecked
            )
            updateSceneNotification(
                KeyedStrings.decrypt(""),
                isChecked
            )
        }
        junk_remind_btn.setOnCheckedChangeListener { buttonView, isChecked ->
            Tracker.onCheckedChanged(
                buttonView,
                isChecked
            )
            // This switch writes two scene keys with the same value.
            updateSceneNotification(
                KeyedStrings.decrypt(""),
                isChecked
            )
            updateSceneNotification(
                KeyedStrings.decrypt(""),
                isChecked
            )
        }

        security_install_btn.setOnCheckedChangeListener { buttonView, isChecked ->
            Tracker.onCheckedChanged(
                buttonView,
                isChecked
            )
            updateSceneNotification(
                KeyedStrings.decrypt(""),
                isChecked
            )
        }
        battery_remind_btn.setOnCheckedChangeListener { buttonView, isChecked ->
            Tracker.onCheckedChanged(
                buttonView,
                isChecked
            )
            updateSceneNotification(
                KeyedStrings.decrypt(""),
                isChecked
            )
        }
        charge_remind_btn.setOnCheckedChangeListener { buttonView, isChecked ->
            Tracker.onCheckedChanged(
                buttonView,
                isChecked
            )
            updateSceneNotification(
                KeyedStrings.decrypt(""),
                isChecked
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes the screen; the isFinishing check avoids a second finish
        // call.
        if (item.itemId == android.R.id.home && !isFinishing) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun notificationCloseDialog() {
        val builder =
            AlertDialog.Builder(this)
                .setCancelable(false)
                .setIcon(R.mipmap.a6)
                .setTitle(R.string.pd)
                .setMessage(R.string.pc)
                .setPositiveButton(R.string.p_) { dialog, which ->
                    Tracker.onClick(dialog, which)
                    updateNotificationAllRemind(false)
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.ox) { dialog, which ->
                    Tracker.onClick(dialog, which)
                    // Flips the master switch back to on; since this change is not pressed, the
                    // listener does not reopen the dialog.
                    all_remind_btn.isChecked = !all_remind_btn.isChecked
                    dialog.dismiss()
                }
        builder.create().show()
    }

    /**
     * Stores the master key as on, then lets updateInfo write isChecked to every key and sync all
     * switches; for example, with false the master key is written true here and then false by the
     * background loop.
     */
    private fun updateNotificationAllRemind(isChecked: Boolean) {
        NotificationRemindSettings.writeSceneEnabled(
            NotificationRemindSettings.getAllRemindKey(),
            true
        )
        updateInfo(NotificationRemindSettings.getAllRemindKey(), isChecked)
        Analytics.onEventWithValue(this, KeyedStrings.decrypt(""), isChecked.toString())
    }

    // Reads (or, for the all-remind key, overwrites) each scene setting off the main thread, then syncs the switches;
    // no key (null) reads: the hidden all-remind key may be the empty string
    private fun updateInfo(key: String? = null, isChecked: Boolean = false) {
        val booleanList: ArrayList<Boolean> = ArrayList()
        val switchList = arrayListOf<Switch>(
            all_remind_btn,
            cup_remind_btn,
            boost_remind_btn,
            junk_remind_btn,
            security_install_btn,
            battery_remind_btn,
            charge_remind_btn
        )
        mainScope.launch {
            withContext(Dispatchers.Default) {
                sceneList.forEach {
                    // With the master key, every scene gets isChecked in both the list and
                    // preferences; any other key, or null, only reads the stored value.
                    if (key == NotificationRemindSettings.getAllRemindKey()) {
                        booleanList.add(isChecked)
                        NotificationRemindSettings.writeSceneEnabled(it, isChecked)
                    } else {
                        booleanList.add(NotificationRemindSettings.readSceneEnabled(it))
                    }
                }
            }
            // Back on the main dispatcher; the flag brackets the switch updates so scene listeners
            // neither write the values back nor log them.
            settingFromCode = true
            booleanList.forEachIndexed { index, isOpen ->
                switchList[index].isChecked = isOpen
            }
            settingFromCode = false
        }
    }

    private fun updateSceneNotification(key: String, isChecked: Boolean) {
        // Skips changes made by updateInfo; otherwise it logs and stores the scene value, and
        // turning a scene on also turns the master switch and key on, while turning one off leaves
        // the master as it is.
        if (settingFromCode) return
        Analytics.onEventWithValue(
            this,
            KeyedStrings.decrypt("") + key,
            isChecked.toString()
        )
        NotificationRemindSettings.writeSceneEnabled(
            key,
            isChecked
        )
        if (isChecked) {
            all_remind_btn.isChecked = true
            NotificationRemindSettings.writeSceneEnabled(
                NotificationRemindSettings.getAllRemindKey(),
                isChecked
            )
        }
    }
}
