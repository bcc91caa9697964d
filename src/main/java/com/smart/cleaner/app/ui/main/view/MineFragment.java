/*
 * A tab fragment that binds its views through ButterKnife, shows a formatted value read from
 * AppPreferences and toggles an entry layout based on PurchaseStats. The MinePresenter is created
 * and attached in onCreate and detached in onDestroy, while view bindings live from onCreateView
 * to onDestroyView. Clicks on five bound views go through onClick to the presenter, settings, an
 * external intent or the billing screens, and the display refreshes on resume and whenever the
 * fragment becomes visible to the user.
 */
package com.smart.cleaner.app.ui.main.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.context.Analytics;
import bs.mine.MineView;
import bs.mine.MinePresenter;
import app.log.DebugLog;
import bs.presenter.MinePresenterImpl;
import bs.purchase.PurchaseStats;
import app.prefs.AppPreferences;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bytedance.applog.tracker.Tracker;
import com.smart.cleaner.app.ui.settings.SettingsActivity;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.utils.StatusBarUtils;
import com.smart.cleaner.utils.MemoryFormatter;
import com.smart.cleaner.vip.billing.activity.VipBillingActivity;
import com.smart.cleaner.vip.billing.activity.VipBillingResultActivity;
import com.tool.fast.smart.cleaner.R;

public class MineFragment extends Fragment implements View.OnClickListener, MineView {

    private static final String TAG = KeyedStrings.decrypt("");

    private MinePresenter mPresenter;
    private Unbinder unbinder;
    @BindView(R.id.pp)
    TextView totalSpace;

    @BindView(R.id.r1)
    ViewGroup noAdLayout;

    private void initView(View view) {
        // Binding fills totalSpace and noAdLayout and wires the clicks, so it must run before
        // showUsageInfo reads totalSpace.
        unbinder = ButterKnife.bind(this, view);
        // Top padding equal to the status bar height keeps the content below the status bar.
        view.setPadding(0, StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);
        showUsageInfo();
    }

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    private void refreshNoAdLayout() {
        // When the layout is not bound this branch still calls Analytics.reportFirstLaunch but
        // changes no view; otherwise the layout is visible only while
        // PurchaseStats.shouldShowNoAdEntry returns true.
        if (noAdLayout == null || PurchaseStats.shouldShowNoAdEntry()) {
            Analytics.reportFirstLaunch();
            if (noAdLayout != null) {
                noAdLayout.setVisibility(View.VISIBLE);
            }
        } else {
            noAdLayout.setVisibility(View.GONE);
        }
    }

    private void showUsageInfo() {
        DebugLog.log(TAG, KeyedStrings.decrypt("") + (MemoryFormatter.toScaledValue(AppPreferences.getInstance().getInstallTime())));
        float fInstallTime = (float) MemoryFormatter.toScaledValue(AppPreferences.getInstance().getInstallTime());
        // The text is set only for a positive scaled value; otherwise the layout's existing text
        // stays.
        if (fInstallTime > 0) {
            totalSpace.setText(MemoryFormatter.formatSize(AppPreferences.getInstance().getInstallTime()));
        }
    }

    /**
     * ButterKnife routes clicks on these five IDs here through the generated binding, each wrapped
     * in a debouncing listener.
     */
    @OnClick({R.id.k_, R.id.tb, R.id.s0, R.id.b1, R.id.l6})
    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        switch (v.getId()) {
            case R.id.k_:
                mPresenter.handleEntryClick(getActivity());
                break;
            case R.id.tb:
                // The presenter call is skipped when the fragment has no activity or the activity
                // is finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    mPresenter.handleSafeEntryClick(getActivity());
                }
                break;
            case R.id.s0: {
                Intent intent = new Intent(v.getContext(), SettingsActivity.class);
                v.getContext().startActivity(intent);
            }
            break;
            case R.id.b1:
                try {
                    // Any failure to start the intent, such as no activity to handle it, is
                    // swallowed, so the click just has no effect.
                    Intent intent = new Intent(KeyedStrings.decrypt(""), Uri.parse(
                            KeyedStrings.decrypt("")));
                    startActivity(intent);
                } catch (Exception e) {
                }
                break;
            case R.id.l6:
                // Only non-VIP users log the event; VIP users then open the result screen and
                // others the purchase screen.
                if (!PurchaseStats.isVip()) {
                    Analytics.onEventWithValue(getActivity(), KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
                }

                Intent intent2 = new Intent();
                intent2.setClass(getActivity(),
                        PurchaseStats.isVip() ?
                                VipBillingResultActivity.class : VipBillingActivity.class);
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than with the view, the presenter spans the whole fragment lifetime
        // until onDestroy detaches it.
        mPresenter = new MinePresenterImpl();
        mPresenter.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ec, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    public void refreshHomeStatus(boolean success) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null when no view was created; unbinding clears the bound fields and click
        // listeners.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshNoAdLayout();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible refreshes both the displayed value and the entry layout, in addition to
        // the refresh in onResume.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showUsageInfo();
            refreshNoAdLayout();
        }
    }
}
