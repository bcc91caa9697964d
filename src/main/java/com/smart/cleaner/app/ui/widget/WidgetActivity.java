/*
 * A screen that offers three home-screen widgets, each started by its own button, plus a button
 * that opens a how-to screen. On Android O and later, where the launcher supports pinning, a
 * widget button asks AppWidgetManager to pin the matching provider. Otherwise a dialog says adding
 * failed and offers the how-to screen. Views and click handlers are bound after setContentView and
 * released in onDestroy, and each widget button click also sends an analytics event.
 */
package com.smart.cleaner.app.ui.widget;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.context.Analytics;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bytedance.applog.tracker.Tracker;
import com.safedk.android.utils.Logger;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.base.ToolBarActivity;
import com.smart.cleaner.utils.StatusBarUtils;
import com.tool.fast.smart.cleaner.R;

public class WidgetActivity extends ToolBarActivity {
    @BindView(R.id.a1m)
    Toolbar toolbar;
    @BindView(R.id.ui)
    ViewGroup rootLayout;
    private Unbinder unbinder;
    private AppWidgetManager mAppWidgetManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ay);
        // The returned Unbinder is kept so onDestroy can release the bound views.
        unbinder = ButterKnife.bind(this);
        initActionBar(toolbar, getString(R.string.xy));
        // The content is drawn behind the status bar, so the root is padded by the bar's height to
        // start the toolbar below it.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        rootLayout.setPadding(0, statusBarHeight, 0, 0);
        mAppWidgetManager = AppWidgetManager.getInstance(this);
        Analytics.sendEventByKey(this, KeyedStrings.decrypt(""));
    }

    @OnClick({R.id.bh, R.id.bi, R.id.bj})
    public void onClick(View v) {
        // isRequestPinAppWidgetSupported exists only from O onward, so the version check must come
        // first; && stops evaluation there on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mAppWidgetManager.isRequestPinAppWidgetSupported()) {
            ComponentName myProviderComponent;
            int pinRequestCode;
            switch (v.getId()) {
                case R.id.bh:
                    Analytics.sendEventWithLabel(this, KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
                    myProviderComponent = new ComponentName(this, SmartCleanWidget.class);
                    // Each widget gets its own request code, so its PendingIntent stays distinct
                    // from the other two even though all three intents are equal.
                    pinRequestCode = 1001;
                    // The callback is a broadcast of an empty Intent. With FLAG_UPDATE_CURRENT,
                    // repeating the request reuses the same PendingIntent for that code.
                    mAppWidgetManager.requestPinAppWidget(myProviderComponent, null, PendingIntent.getBroadcast(this, pinRequestCode, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));

                    break;
                case R.id.bi:
                    Analytics.sendEventWithLabel(this, KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
                    myProviderComponent = new ComponentName(this, StorageUseWidget.class);
                    pinRequestCode = 1002;
                    mAppWidgetManager.requestPinAppWidget(myProviderComponent, null, PendingIntent.getBroadcast(this, pinRequestCode, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));

                    break;
                case R.id.bj:
                    Analytics.sendEventWithLabel(this, KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
                    myProviderComponent = new ComponentName(this, BatteryUseWidget.class);
                    pinRequestCode = 1003;
                    mAppWidgetManager.requestPinAppWidget(myProviderComponent, null, PendingIntent.getBroadcast(this, pinRequestCode, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));

                    break;
            }

        } else {
            // Reached on versions before O and on launchers that cannot pin.
            Analytics.sendEventWithLabel(this, KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
            showAddWidgetFailureDialog();
        }
    }

    private void showAddWidgetFailureDialog() {
        final View dialogLayout = LayoutInflater.from(this).inflate(R.layout.i5, null, false);
        // Returning true for the first back key event consumes it, so back does not close the
        // dialog; a tap outside still does.
        DialogInterface.OnKeyListener keyListener = (dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogLayout).create();
        // A clear window background lets the inflated layout's own shape show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setOnKeyListener(keyListener);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The width is set after show(), on the shown window's attributes: 80 percent of the
        // screen, e.g. 864 px on a display 1080 px wide.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
        dialog.getWindow().setAttributes(p);
        dialogLayout.findViewById(R.id.r0).setOnClickListener(v -> {
            Tracker.onClick(v);
            dialog.dismiss();
        });
        dialogLayout.findViewById(R.id.a2c).setOnClickListener(v -> {
            Tracker.onClick(v);
            // Opens the how-to screen, then closes the dialog.
            startActivitySafely(WidgetActivity.this, new Intent(WidgetActivity.this, WidgetHowToActivity.class));
            dialog.dismiss();
        });
    }

    @OnClick(R.id.q4)
    public void onClickMore(View view) {
        startActivitySafely(this, new Intent(this, WidgetHowToActivity.class));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if onCreate never reached the bind call.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored; otherwise the given activity starts it.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
