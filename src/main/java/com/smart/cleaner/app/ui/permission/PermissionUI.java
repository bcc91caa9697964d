/*
 * Requests Android runtime permissions through a short-lived activity and reports the outcome to a
 * single static listener. The static requestPermissions drops permissions already held, then
 * starts this activity with the rest in an intent extra. onCreate asks the system for them, and
 * onRequestPermissionsResult re-checks each one and splits them into granted and not granted
 * lists. Each early return, launch failure and result callback reports to the listener, if one is
 * set, and then clears it, so every new request needs its listener set again.
 */
package com.smart.cleaner.app.ui.permission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.safedk.android.utils.Logger;
import com.smart.cleaner.KeyedStrings;

import java.util.ArrayList;
import java.util.List;

public class PermissionUI extends FragmentActivity {

    public static final String EXTRA_PERMISSIONS = KeyedStrings.decrypt("");

    public static final String EXTRA_REQTYPE = KeyedStrings.decrypt("");
    private static final String TAG = KeyedStrings.decrypt("");

    /**
     * Request code passed to ActivityCompat.requestPermissions; a callback carrying any other code
     * is finished with two empty lists.
     */
    private static final int REQUESTCODE = 291;
    private List<String> mPermissionList = null;
    /**
     * Shared by all calls and instances: a later request with a non-null listener replaces a
     * pending one, and the overload without a listener keeps whatever was set before.
     */
    private static PermissionResultListener sOnPermissionListener;

    public static PermissionResultListener getPermissionListener() {
        return sOnPermissionListener;
    }

    public static void setOnPermissionListener(PermissionResultListener listener) {
        sOnPermissionListener = listener;
    }


    public static boolean permissionGranted(Context context, String perm) {
        return ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Context context, List<String> permissions) {
        requestPermissions(context, permissions, null);
    }

    /**
     * Three cases report at once, each with isFirstTime false: a null context or an empty list
     * gives (null, null), everything already held gives (an empty list, null), and a failed launch
     * gives (the full input list, null). In every other case the listener waits for the activity's
     * result.
     */
    public static void requestPermissions(Context context, List<String> permissions, PermissionResultListener listener) {
        if (listener != null) {
            setOnPermissionListener(listener);
        }
        if (context == null || permissions == null || permissions.isEmpty()) {
            if (getPermissionListener() != null) {
                getPermissionListener().onResult(null, null, false);
            }
            setOnPermissionListener(null);
            return;
        }
        Intent intent = new Intent(context, PermissionUI.class);
        // only send to our own package
        intent.setPackage(context.getPackageName());
        final List<String> notGrantedPermissions = new ArrayList<>(permissions.size());
        for (String perm : permissions) {
            // For example, input [CAMERA, RECORD_AUDIO] with CAMERA already granted leaves only
            // [RECORD_AUDIO] to send to the activity.
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                notGrantedPermissions.add(perm);
            }
        }
        if (notGrantedPermissions.isEmpty()) {
            if (getPermissionListener() != null) {
                getPermissionListener().onResult(notGrantedPermissions, null, false);
            }
            setOnPermissionListener(null);
            return;
        }
        try {
            // The cast holds because the list was built as an ArrayList just above.
            intent.putStringArrayListExtra(EXTRA_PERMISSIONS, (ArrayList<String>) notGrantedPermissions);
            startActivityLogged(context, intent);
        } catch (Exception e) {
            if (getPermissionListener() != null) {
                getPermissionListener().onResult(permissions, null, false);
            }
            setOnPermissionListener(null);
        }

    }

    // Logs the call, then starts the activity if there is an intent
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations removes the exit transition when the helper activity closes.
        overridePendingTransition(0, 0);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            mPermissionList = intent.getStringArrayListExtra(EXTRA_PERMISSIONS);
        }
        // A missing or empty extra finishes at once and reports null lists.
        if (mPermissionList != null && !mPermissionList.isEmpty()) {
            boolean crush = false;
            String[] permissions = new String[mPermissionList.size()];
            mPermissionList.toArray(permissions);
            try {
                ActivityCompat.requestPermissions(this, permissions, REQUESTCODE);
            } catch (Exception | Error e) {
                crush = true;
            }
            // If the request call itself threw, no result callback will follow, so the listener is
            // told here with null lists.
            if (crush) {
                finishActivity(null, null);
            }
            // Locks the screen to portrait; the overridden setRequestedOrientation logs any
            // failure instead of throwing.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            finishActivity(null, null, false);
        }
    }

    private void finishActivity(List<String> granted, List<String> notgranted) {
        finishActivity(granted, notgranted, false);
    }

    /**
     * Every caller in this class passes isFirstTime false. The listener is cleared before finish
     * so the next request does not reuse it.
     */
    private void finishActivity(List<String> granted, List<String> notgranted, boolean isFirstTime) {
        if (getPermissionListener() != null) {
            getPermissionListener().onResult(granted, notgranted, isFirstTime);
        }
        setOnPermissionListener(null);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        final List<String> granted = new ArrayList<>();
        final List<String> notgranted = new ArrayList<>();
        if (requestCode == REQUESTCODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (String p : permissions) {
                    if (checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED) {
                        granted.add(p);
                    } else if (checkSelfPermission(p) == PackageManager.PERMISSION_DENIED) {
                        notgranted.add(p);
                    }
                }
                finishActivity(granted, notgranted);
            } else {
                finishActivity(granted, notgranted);
            }
        } else {
            finishActivity(granted, notgranted);
        }

    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        try {
            super.setRequestedOrientation(requestedOrientation);
        } catch (Exception | Error e) {
            Log.e(TAG, KeyedStrings.decrypt("") + e);
        }
    }

    public interface PermissionResultListener {

        void onResult(List<String> grantList, List<String> notGrantList, boolean isFirstTime);
    }
}
