/*
 * Launches one of three follow-up screens for a function-type string, then finishes the calling
 * activity. performAction is the normal entry point and also records the matching AppPreferences
 * time; dispatchAction does the work and lets callers such as GenScanActivity skip that
 * bookkeeping. A type matching no branch launches nothing and leaves the activity open.
 */
package com.smart.cleaner.app.ui.boost

import androidx.fragment.app.FragmentActivity
import app.presenter.BoostPresenter
import app.prefs.AppPreferences
import app.dialog.PhoneBoostLauncher
import app.exit.CoolerLauncher
import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.app.ui.junkclean.model.CleanViewModel
import com.smart.cleaner.utils.NotificationHelper
import com.smart.cleaner.utils.PackageUtils

/**
 * 根据功能类型执行对应的操作，并关闭当前页面。
 */
object BoostActionHelper {

    /**
     * 执行操作，并更新对应的时间戳。
     */
    @JvmStatic
    fun performAction(functionType: String, activity: FragmentActivity?) {
        // Always passes saveTimestamp = true, so every matched dispatch through here writes its
        // branch's preference time.
        dispatchAction(functionType, activity, saveTimestamp = true)
    }

    /**
     * 统一执行操作，根据 saveTimestamp 决定是否更新时间戳
     */
    @JvmStatic
    fun dispatchAction(functionType: String, activity: FragmentActivity?, saveTimestamp: Boolean) {
        // Returning here skips every branch, so no launcher starts and no preference is written.
        if (PackageUtils.isActivityGone(activity)) return
        // The keys are compared in order and only the first equal branch runs; there is no else
        // branch.
        when (functionType) {
            KeyedStrings.decrypt("") -> {
                if (saveTimestamp) {
                    AppPreferences.getInstance().markUpdateTime()
                }
                val viewModel = CoolerLauncher()
                viewModel.start(activity)
                NotificationHelper.onNotificationAction(KeyedStrings.decrypt(""))
                if (activity != null) {
                    activity.finish()
                }
            }
            KeyedStrings.decrypt("") -> {
                if (saveTimestamp) {
                    AppPreferences.getInstance().markPromptTime()
                    // cleanStatusData changes only on the timestamp path, so the skip-scan call
                    // from GenScanActivity leaves it untouched.
                    CleanViewModel.cleanStatusData.value = KeyedStrings.decrypt("")
                }
                val manager = PhoneBoostLauncher(false)
                manager.launch(activity, false)
                NotificationHelper.onNotificationAction(KeyedStrings.decrypt(""))


                // The activity finishes only after the launcher has been given it, so the launch
                // starts from a live activity.
                if (activity != null) {
                    activity.finish()
                }
            }


            KeyedStrings.decrypt("") -> {
                if (saveTimestamp) {
                    AppPreferences.getInstance().markCheckTime()
                }

                val viewModel = BoostPresenter()
                viewModel.open(activity)

                if (activity != null) {
                    activity.finish()
                }
            }
        }
    }
}
