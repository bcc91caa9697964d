/*
 * Lists feature entries from FunctionListProvider in a RecyclerView and, when one is tapped,
 * passes it through a permission check before starting its target activity. doWith picks the check
 * from the function key. One group of keys goes through checkFilePermission, which shows the
 * all-files-access dialog on Android R and later and a runtime permission request on older
 * versions. Other keys may need a different runtime permission or enabled notifications. The paths
 * that open a feature end in jumpToFunction, which starts the first target class or, for one key
 * and a stored preference, the second. The handler and checkPermission fields are shared with
 * StoragePermissionCallback and PermissionPoller, which poll for the storage grant;
 * onActivityResult stops that polling.
 */
package com.smart.cleaner.app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.context.Analytics;
import core.function.FunctionItem;
import core.functionlist.FunctionListProvider;
import bs.purchase.PurchaseStats;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.safedk.android.utils.Logger;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.adapter.FunctionFragAdapter;
import com.smart.cleaner.app.ui.permission.PermissionUI;
import com.smart.cleaner.app.ui.permissionguide.Android11StoragePerDialog;
import com.smart.cleaner.app.ui.permissionguide.NotificationGuideActivity;
import com.smart.cleaner.app.ui.widget.WidgetActivity;
import com.smart.cleaner.utils.PackageUtils;
import com.smart.cleaner.utils.PermissionUtils;
import com.smart.cleaner.utils.PrefsManager;
import com.smart.cleaner.utils.StatusBarUtils;
import com.smart.cleaner.vip.billing.activity.VipBillingActivity;
import com.smart.cleaner.vip.billing.activity.VipBillingResultActivity;
import com.tool.fast.smart.cleaner.R;

import java.util.Arrays;
import java.util.List;

/**
 * 功能fragment
 */
public class FunctionFragment extends Fragment {

    private static final String TAG = KeyedStrings.decrypt("");

    /**
     * Holds the result of ButterKnife.bind so onDestroyView can release the view references and
     * click listeners.
     */
    Unbinder unbinder;
    @BindView(R.id.tj)
    RecyclerView recyclerView;
    @BindView(R.id.r5)
    ImageView noAdsBtn;


    /**
     * The Handler has no Looper argument, so it uses the thread that builds the fragment;
     * PermissionPoller is posted to and removed from this same instance.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler();
    /**
     * Set by StoragePermissionCallback.onConfirm to the poller it posts, and kept so
     * onActivityResult can remove it.
     */
    Runnable checkPermission;

    /**
     * StoragePermissionCallback passes the literal 39030, so the two values must stay equal or
     * onActivityResult never stops the poller.
     */
    private static final int REQUEST_FILL_PERMISSION_SETTING_FOR_LARGE_FILE = 39030;

    public static FunctionFragment newInstance() {
        return new FunctionFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.ea, container, false);
        initViews(mRootView);
        return mRootView;
    }

    private void initViews(View rootView) {
        // Binding must come before initRecycleview, because recyclerView is null until ButterKnife
        // fills it.
        unbinder = ButterKnife.bind(this, rootView);
        // Top padding equal to the status bar height keeps content from drawing under it.
        rootView.setPadding(0, StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);
        initRecycleview();
    }

    private void initRecycleview() {
        List<FunctionItem> itemList = FunctionListProvider.getInstance().getFunctionList(getActivity());
        final FunctionFragAdapter adapter = new FunctionFragAdapter(getActivity(), itemList);
        recyclerView.setAdapter(adapter);
        // The listener captures the same list the adapter shows, so the clicked position indexes
        // the matching item.
        adapter.setOnItemClickListener((itemView, position) -> doWith(itemList, position));
    }

    private void doWith(List<FunctionItem> itemList, int position) {
        FunctionItem item = itemList.get(position);
        Class[] classes = item.getTargetClasses();
        String functionKey = item.getFunctionKey();
        Intent intent = new Intent();
        // The key is stored before any branch, so the notification guide and normal targets
        // receive it; the replacement intent built in jumpToFunction does not carry it.
        intent.putExtra(KeyedStrings.decrypt(""), functionKey);
        if (functionKey.equals(KeyedStrings.decrypt(""))
                || functionKey.equals(KeyedStrings.decrypt(""))
                || functionKey.equals(KeyedStrings.decrypt(""))
                || functionKey.equals(KeyedStrings.decrypt(""))
                || functionKey.equals(KeyedStrings.decrypt(""))
                || functionKey.equals(KeyedStrings.decrypt(""))
                || functionKey.equals(KeyedStrings.decrypt(""))
                || functionKey.equals(KeyedStrings.decrypt(""))
                || functionKey.equals(KeyedStrings.decrypt(""))
                || functionKey.equals(KeyedStrings.decrypt(""))
                || functionKey.equals(KeyedStrings.decrypt(""))
                || functionKey.equals(KeyedStrings.decrypt(""))
                || functionKey.equals(KeyedStrings.decrypt(""))
                || functionKey.equals(KeyedStrings.decrypt(""))) {
            // Returning here keeps the shared jumpToFunction below from starting the feature
            // before the permission flow finishes.
            checkFilePermission(intent, functionKey, classes);
            return;
        } else if (functionKey.equals(KeyedStrings.decrypt(""))) {
            // The callback ignores allGranted, so the target opens even when the permission is
            // denied, and it passes a fixed key rather than functionKey.
            PermissionUI.requestPermissions(getActivity(), Arrays.asList(KeyedStrings.decrypt("")), (grantedList, deniedList, allGranted) -> {
                jumpToFunction(intent, KeyedStrings.decrypt(""), classes);
            });
            return;
        } else if (functionKey.equals(KeyedStrings.decrypt(""))) {
            // Only the special-case check in jumpToFunction sees the new key; the extra already
            // holds the original.
            functionKey = KeyedStrings.decrypt("");
        } else if (functionKey.equals(KeyedStrings.decrypt(""))) {
            //检测是否开启通知权限，没开启就引导到开启页面
            if (!PermissionUtils.isNotificationEnabled(getActivity())) {
                // With notifications off, only the guide opens, with request code 0; otherwise
                // control falls through to jumpToFunction.
                intent.setClass(getActivity(), NotificationGuideActivity.class);
                startActivityForResultLogged(this, intent, 0);
                return;
            }
        } else if (functionKey.equals(KeyedStrings.decrypt(""))
                || functionKey.equals(KeyedStrings.decrypt(""))) {
            // These two keys are also written under a second extra name.
            intent.putExtra(KeyedStrings.decrypt(""), functionKey);
        }
        jumpToFunction(intent, functionKey, classes);
    }

    private void checkFilePermission(Intent intent, String functionKey, Class<?>[] classes) {
        //如果是android R需要用 Manager permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                // The dialog's callback handles both outcomes: confirming starts polling and
                // cancelling opens the feature directly.
                new Android11StoragePerDialog(new StoragePermissionCallback(this, intent, functionKey, classes)).show(getChildFragmentManager(), KeyedStrings.decrypt(""));
            } else {
                jumpToFunction(intent, functionKey, classes);
            }
        } else {
            // As in doWith, the feature opens whether or not the permission was granted.
            PermissionUI.requestPermissions(getActivity(), Arrays.asList(KeyedStrings.decrypt("")), (grantedList, deniedList, allGranted) -> {
                jumpToFunction(intent, functionKey, classes);
            });
        }
    }

    /**
     * Package-private so StoragePermissionCallback and PermissionPoller can finish a launch from
     * their asynchronous callbacks.
     */
    final void jumpToFunction(Intent intent, String functionKey, Class<?>[] classes) {
        // These callbacks can arrive after the activity is gone, so nothing is started then.
        if (PackageUtils.isActivityGone(getActivity())) {
            return;
        }
        // Every item must supply at least one target class.
        intent.setClass(getActivity(), classes[0]);
        if (functionKey.equals(KeyedStrings.decrypt(""))
                && !PrefsManager.getInstance().getBooleanWithDefault(KeyedStrings.decrypt(""), true)) {
            // For this key, when the preference is false (its default is true), the prepared
            // intent and its extras are discarded in favour of classes[1], so that item needs two
            // classes.
            intent = new Intent(getActivity(), classes[1]);
            intent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
            intent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
        }
        startActivityLogged(this, intent);
        getActivity().overridePendingTransition(R.anim.a7, android.R.anim.fade_out);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder stays null if onCreateView never ran.
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // setUserVisibleHint below also refreshes, covering pager page switches where onResume
        // does not run again.
        refreshNoAdLayout();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshNoAdLayout();
        }
    }

    /**
     * 刷新去广告按钮显示逻辑
     */
    private void refreshNoAdLayout() {
        // The else branch runs when the button is missing as well as when the entry should show,
        // so Analytics.reportFirstLaunch is called in both cases.
        if (noAdsBtn != null && !PurchaseStats.shouldShowNoAdsEntry()) {
            noAdsBtn.setVisibility(View.GONE);
        } else {
            Analytics.reportFirstLaunch();
            if (noAdsBtn != null) {
                noAdsBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick({R.id.r5, R.id.a5e})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.r5:
                // The event is sent only for non-VIP users, who go to the billing screen; VIP
                // users go to the result screen.
                if (!PurchaseStats.isVip()) {
                    Analytics.onEventWithValue(getActivity(), KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
                }
                startActivityLogged(this, new Intent(getActivity(), PurchaseStats.isVip() ? VipBillingResultActivity.class : VipBillingActivity.class));
                break;
            case R.id.a5e:
                startActivityLogged(this, new Intent(getActivity(), WidgetActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Removing the poller ends the checks; if access was not granted by then, this path never
        // opens the feature.
        if (requestCode == REQUEST_FILL_PERMISSION_SETTING_FOR_LARGE_FILE) {
            //权限申请轮询停止
            if (handler != null && checkPermission != null) {
                handler.removeCallbacks(checkPermission);
            }
        }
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

    /**
     * Same as above, but starts the activity without a request code.
     */
    public static void startActivityLogged(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null)
            return;
        fragment.startActivity(intent);
    }
}
