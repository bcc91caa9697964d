/*
 * Handles the all-files-access dialog for one pending feature launch, keeping the fragment,
 * intent, key and classes so either choice can finish it. Confirming opens a settings screen for
 * this package and starts PermissionPoller on the fragment's handler, which opens the feature once
 * access appears. Cancelling opens the feature at once without the permission.
 */
package com.smart.cleaner.app.ui.fragment;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.safedk.android.utils.Logger;
import com.smart.cleaner.app.ui.permissionguide.Android11StoragePerDialog;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.utils.PackageUtils;
import com.smart.cleaner.utils.PermissionUtils;

class StoragePermissionCallback implements Android11StoragePerDialog.DialogActionListener {
    final FunctionFragment fragment;
    final Intent intent;
    final String functionKey;
    final Class[] classes;

    StoragePermissionCallback(FunctionFragment fragment, Intent intent, String functionKey, Class[] classes) {
        this.fragment = fragment;
        this.intent = intent;
        this.functionKey = functionKey;
        this.classes = classes;
    }

    @Override
    public void onConfirm() {
        //去设置中设置权限
        Intent intent = new Intent(KeyedStrings.decrypt(""));
        // The local intent shadows the field, so the pending feature intent is left alone; the URI
        // ends with this app's package name.
        Uri uri = Uri.parse(KeyedStrings.decrypt("") + fragment.getActivity().getPackageName());
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        if (PackageUtils.isActivityGone(fragment.getActivity())) return;
        // When no exported activity handles the intent, nothing starts, no poller is posted, and
        // the feature does not open.
        if (PermissionUtils.hasExportedActivity(fragment.getActivity(), intent)) {
            // 39030 must equal REQUEST_FILL_PERMISSION_SETTING_FOR_LARGE_FILE so onActivityResult
            // stops the poller.
            startActivityForResultLogged(fragment, intent, 39030);
            // Stored on the fragment so onActivityResult can remove it with removeCallbacks.
            fragment.checkPermission = new PermissionPoller(this);
            //开启权限申请成功后去轮询检查权限
            fragment.handler.postDelayed(fragment.checkPermission, 100L);
        }
    }

    @Override
    public void cancel() {
        fragment.jumpToFunction(intent, functionKey, classes);
    }

    /**
     * Calls Logger.d with a fixed message, ignores a null intent, then starts the activity for a
     * result.
     */
    public static void startActivityForResultLogged(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null)
            return;
        fragment.startActivityForResult(intent, requestCode);
    }
}
