/*
 * Shows a guide that leads the user to turn on one of two system permissions, chosen by the
 * PermissionGuideInfo passed in the launching intent. With showMode 1 it fills a full-page layout;
 * otherwise it shows PermissionGuideDialog and finishes when that dialog is dismissed. The enable
 * button, from either view, opens the matching settings screen, starts a helper overlay activity
 * 500 ms later and polls every 200 ms until the permission is granted, then relaunches this
 * activity. The two Disposable fields hold those timers; onResume and onDestroy dispose them, and
 * onNewIntent ends the screen with RESULT_OK.
 */
package com.smart.cleaner.app.ui.permissionguide;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.context.Analytics;
import io.reactivex.disposables.Disposable;
import app.log.DebugLog;
import io.reactivex.android.schedulers.AndroidSchedulers;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bytedance.applog.tracker.Tracker;
import com.safedk.android.utils.Logger;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.base.BaseActivity;
import com.smart.cleaner.data.permissionguide.PermissionGuideInfo;
import com.smart.cleaner.utils.PackageUtils;
import com.smart.cleaner.utils.PermissionUtils;
import com.tool.fast.smart.cleaner.R;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class PermissionGuideActivity extends BaseActivity implements PermissionGuideDialog.PermissionGuideListener {

    private static final String TAG = PermissionGuideActivity.class.getSimpleName();

    /**
     * Request codes for the two settings screens started in onEnableClick.
     */
    private final static int REQUEST_USAGE_ACCESS_SETTINGS = 1;
    private final static int REQUEST_NOTIF_ACCESS_SETTINGS = 2;

    /**
     * Page-mode views, bound only after setContentView in initPageModeView; in popup mode no
     * layout is set and they stay null, so code reached from the dialog must not touch them.
     */
    @BindView(R.id.a42)
    TextView tv_topMsg1;
    @BindView(R.id.a43)
    TextView tv_topMsg2;

    @BindView(R.id.a3c)
    TextView tv_bottomMsg1;
    @BindView(R.id.a3d)
    TextView tv_bottomMsg2;

    @BindView(R.id.o2)
    ImageView iv_top;
    @BindView(R.id.nv)
    ImageView iv_center;

    /**
     * Read once from the launching intent in initData; when it is null the activity shows neither
     * a layout nor a dialog.
     */
    private PermissionGuideInfo mGuideInfo;
    private PermissionGuideDialog mDialog;

    /**
     * mPollDis drives the grant poll and mGuideWinDis the delayed overlay launch; both are
     * reassigned on each enable click and disposed in onResume and onDestroy.
     */
    private Disposable mPollDis;
    private Disposable mGuideWinDis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData must run first because initView branches on mGuideInfo.
        initData();
        initView();
    }

    private void initData() {

        // The extra key comes from KeyedStrings; settings analytics are reported only when the
        // info is present.
        mGuideInfo = getIntent().getParcelableExtra(KeyedStrings.get(""));

        if (null != mGuideInfo) {
            Analytics.reportSettingsEvent(this, mGuideInfo);
        }
    }

    private void initView() {

        if (null != mGuideInfo) {
            // showMode 1 selects the full-page layout; any other value, including 0, uses the
            // dialog.
            if (mGuideInfo.showMode == 1) {
                initPageModeView();
            } else {
                initPopupModeView();
            }
        } else {
            DebugLog.error(TAG, KeyedStrings.get(""));
        }
    }

    private void initPageModeView() {

        // The theme is set before setContentView so the inflated layout picks up its attributes,
        // and ButterKnife.bind must follow setContentView so the bound views exist.
        setTheme(R.style.AppTheme);

        setContentView(R.layout.am);
        ButterKnife.bind(this);

        // Each guideStyle from 0 to 4 picks its own text and image set, with styles 2, 3 and 4
        // sharing the first bottom line; any other value leaves what the layout declares.
        switch (mGuideInfo.guideStyle) {
            case 2:
                tv_topMsg1.setText(R.string.qt);
                tv_topMsg2.setText(R.string.qu);
                iv_top.setImageResource(R.mipmap.bq);
                iv_center.setImageResource(R.mipmap.bm);
                tv_bottomMsg1.setText(R.string.qq);
                tv_bottomMsg2.setText(R.string.qs);
                break;
            case 1:
                tv_topMsg1.setText(R.string.q_);
                tv_topMsg2.setText(R.string.qa);
                iv_top.setImageResource(R.mipmap.bn);
                iv_center.setImageResource(R.mipmap.bi);
                tv_bottomMsg1.setText(R.string.q8);
                tv_bottomMsg2.setText(R.string.q9);
                break;
            case 4:
                tv_topMsg1.setText(R.string.q6);
                tv_topMsg2.setText(R.string.q7);
                iv_top.setImageResource(R.mipmap.bp);
                iv_center.setImageResource(R.mipmap.bl);
                tv_bottomMsg1.setText(R.string.qq);
                tv_bottomMsg2.setText(R.string.qf);
                break;
            case 3:
                tv_topMsg1.setText(R.string.qd);
                tv_topMsg2.setText(R.string.qe);
                iv_top.setImageResource(R.mipmap.bo);
                iv_center.setImageResource(R.mipmap.bk);
                tv_bottomMsg1.setText(R.string.qq);
                tv_bottomMsg2.setText(R.string.qc);
                break;
            case 0:
                tv_topMsg1.setText(R.string.qw);
                tv_topMsg2.setText(R.string.qx);
                iv_top.setImageResource(R.mipmap.br);
                iv_center.setImageResource(R.mipmap.bm);
                tv_bottomMsg1.setText(R.string.qr);
                tv_bottomMsg2.setText(R.string.qv);
                break;
            default: break;
        }
    }

    private void initPopupModeView() {

        // Popup mode sets no content view of its own, so the dialog is the only visible UI.
        showPermissionGuideDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Any intent delivered to the running instance, such as the relaunch from the grant poll
        // in onEnableClick when it arrives here, is taken as success: the result is RESULT_OK and
        // the screen closes.
        super.onNewIntent(intent);

        DebugLog.debug(TAG, KeyedStrings.get(""));

        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onResume() {
        // Returning to the foreground, for example from the settings screen, cancels a pending
        // overlay launch and the grant poll, so neither fires once the user is back on this
        // screen.
        super.onResume();

        DebugLog.debug(TAG, KeyedStrings.get(""));

        if(mPollDis != null && !mPollDis.isDisposed()) {
            mPollDis.dispose();
        }
        if(mGuideWinDis != null && !mGuideWinDis.isDisposed()) {
            mGuideWinDis.dispose();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_NOTIF_ACCESS_SETTINGS) {
            PermissionUtils.isNotificationListenerEnabled(this);
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super, which finishes the activity.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mPollDis != null && !mPollDis.isDisposed()) {
            mPollDis.dispose();
        }
        if(mGuideWinDis != null && !mGuideWinDis.isDisposed()) {
            mGuideWinDis.dispose();
        }
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelClicked(View v) {

        // Uses a custom exit animation, then reports RESULT_CANCELED like the back key.
        overridePendingTransition(R.anim.a7, android.R.anim.fade_out);

        setResult(RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.f8)
    public void onEnableClick(View v) {

        // Overlay text; it stays empty for a permissionType other than 0 or 1.
        String text = "";

        Analytics.reportPermissionEvent(this, mGuideInfo);

        Intent intent = null;
        switch (mGuideInfo.permissionType) {
            // Type 0 opens a settings screen for result under REQUEST_NOTIF_ACCESS_SETTINGS;
            // isPermissionGranted checks notification listener access for this type.
            case 0:
                intent = new Intent(KeyedStrings.get(""));
                startActivityForResultLogged(this, intent, REQUEST_NOTIF_ACCESS_SETTINGS);
                text = getString(R.string.os, getString(R.string.app_name));
                break;
            case 1:
                // Type 1 is checked with hasUsageAccess. If no exported activity answers the
                // intent, an alert is shown and the method returns before any overlay or poll is
                // started.
                intent = new Intent(KeyedStrings.get(""));
                if (!PermissionUtils.hasExportedActivity(this, intent)) {
                    DialogInterface.OnClickListener clickListener = (dialog, which) -> {
                        Tracker.onClick(dialog, which);
                        dialog.dismiss();
                    };
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.qb)
                            .setPositiveButton(R.string.ok, clickListener)
                            .create()
                            .show();
                    return;
                }

                // Above Android P the intent is narrowed with a URI built from a prefix plus this
                // package's name; if no activity handles that form, the data is cleared and the
                // general screen is opened instead.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
                    intent.setData(Uri.parse(KeyedStrings.get("") + getPackageName()));

                if (!PermissionUtils.hasExportedActivity(this, intent)) {
                    intent.setData(null);
                }
                startActivityForResultLogged(this, intent, REQUEST_USAGE_ACCESS_SETTINGS);
                text = getString(R.string.b8, getString(R.string.app_name));
                break;
            default:
                break;
        }

        // The overlay carries the text chosen above. It starts 500 ms after the settings screen,
        // on the main thread, and only if this activity is not gone; the one-shot timer then
        // disposes itself.
        Intent guideWin = new Intent(this, AppUsageGuideWindowActivity.class);
        guideWin.putExtra(KeyedStrings.get(""), text);
        mGuideWinDis = Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            if (!PackageUtils.isActivityGone(this)) {
                startActivityLogged(this, guideWin);
                overridePendingTransition(R.anim.a8, 0);
            }

            mGuideWinDis.dispose();
        });

        // poll until the permission is granted, then bring this screen back
        mPollDis = Observable.interval(200, TimeUnit.MILLISECONDS).subscribe(aLong -> {
            // Each 200 ms tick checks the grant; on the first true result the relaunch and guide
            // analytics happen once and the poll disposes itself. For an unknown type the check
            // stays false, so only onResume or onDestroy stops it.
            if (isPermissionGranted()) {
                if (!PackageUtils.isActivityGone(this)) {
                    startActivityLogged(this, new Intent(this, PermissionGuideActivity.class));
                    Analytics.reportGuideEvent(this, mGuideInfo);
                }

                mPollDis.dispose();
            }
        });
    }

    /**
     * Returns false when the activity is gone or the type is neither 0 nor 1; otherwise it asks
     * PermissionUtils about notification listener access for type 0 or usage access for type 1.
     */
    private boolean isPermissionGranted() {
        boolean granted = false;

        if (!PackageUtils.isActivityGone(this)) {
            switch (mGuideInfo.permissionType) {
                case 0:
                    granted = PermissionUtils.isNotificationListenerEnabled(getBaseContext());
                    break;
                case 1:
                    granted = PermissionUtils.hasUsageAccess(getBaseContext());
                    break;
                default:break;
            }
        }

        return granted;
    }

    /**
     * Skipped while finishing. The dialog is not cancelable, so outside touches and default back
     * handling leave it open; its own back-key listener and cancel button dismiss it, and both
     * paths reach onDismiss below.
     */
    private void showPermissionGuideDialog() {

        if (!this.isFinishing()) {
            FragmentManager fm = getSupportFragmentManager();
            mDialog = PermissionGuideDialog.newInstance(mGuideInfo);
            mDialog.setListener(this);
            mDialog.setCancelable(false);
            mDialog.show(fm, KeyedStrings.get(""));
        }
    }


    @Override
    public void onDialogEnableClick(View v) {

        onEnableClick(v);
    }

    @Override
    public void onDismiss() {

        // Closing the dialog ends popup mode because the activity has no other content; the
        // isFinishing check avoids a second finish when the activity is already closing.
        if(!isFinishing()) {
            finish();
        }
    }

    /**
     * Logs a fixed call description, then starts the activity for result; a null intent is logged
     * but otherwise ignored.
     */
    public static void startActivityForResultLogged(FragmentActivity fragmentActivity, Intent intent, int i) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if(intent == null){return;}
        fragmentActivity.startActivityForResult(intent, i);
    }

    /**
     * Same as above for a plain start: log first, then skip a null intent silently.
     */
    public static void startActivityLogged(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if(intent == null){return;}
        activity.startActivity(intent);
    }

}
