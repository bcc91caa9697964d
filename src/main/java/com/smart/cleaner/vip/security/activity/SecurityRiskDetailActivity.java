/*
 * Shows the apps of one risk group from the scan results held in VirusAppViewModel.INSTANCE,
 * chosen by the position passed in the starting intent. onCreate binds the views, then initData
 * reads the shared list and showRiskList builds the adapter. The adapter's callback records which
 * app the user picked to uninstall. When a request with code 1 or an uninstall returns,
 * onActivityResult rewrites the shared group list and drops the group if it became empty. It then
 * publishes the list again and sets RESULT_OK so the caller can refresh.
 */
package com.smart.cleaner.vip.security.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.legacy.preference.R;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import security.SecurityHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.context.Analytics;

import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.appmanager.AppIntentHelper;
import com.smart.cleaner.app.ui.base.ToolBarActivity;
import com.smart.cleaner.utils.PackageUtils;
import com.smart.cleaner.utils.StatusBarUtils;
import com.smart.cleaner.vip.security.adapter.SecurityVirusRiskDetailAdapter;
import com.smart.cleaner.vip.security.bean.VirusAppEntry;
import com.smart.cleaner.vip.security.bean.VirusAppGroup;
import com.smart.cleaner.vip.security.bean.VirusAppViewModel;

import java.util.ArrayList;
import java.util.List;

public class SecurityRiskDetailActivity extends ToolBarActivity {

    /**
     * Intent extra holding the index of the group to show; initData falls back to 0 when it is
     * absent.
     */
    public static final String EXTRA_CLICK_SECURITY_POSITION = KeyedStrings.decrypt("");
    private static final String TAG = SecurityRiskDetailActivity.class
            .getSimpleName();
    @BindView(com.tool.fast.smart.cleaner.R.id.uh)
    LinearLayout mRootContainer;
    @BindView(com.tool.fast.smart.cleaner.R.id.xf)
    TextView mScanResult;
    @BindView(com.tool.fast.smart.cleaner.R.id.a1m)
    Toolbar mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private List<VirusAppEntry> mRiskAppInfoList;
    private SecurityVirusRiskDetailAdapter mSecurityRiskAdapter;
    private int mClickPos = 0;
    private int mLastInstallSourceSize;
    /**
     * Set by the adapter's callback when the user picks an app; after a confirmed uninstall,
     * onActivityResult uses them to remove that row.
     */
    private int mCurrentUninstallAppPos;
    private VirusAppEntry mCurrentUninstallAppInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(com.tool.fast.smart.cleaner.R.layout.ar);
        // Must follow setContentView so the bound views exist; initData then needs mRecyclerView
        // already bound.
        ButterKnife.bind(this);
        mRiskAppInfoList = new ArrayList<>();
        initData();
        initView();
    }


    private void initData() {
        if (getIntent() != null) {
            mClickPos = getIntent().getIntExtra(EXTRA_CLICK_SECURITY_POSITION, 0);
        }

        // Read once, not observed; later changes made elsewhere appear only when onActivityResult
        // reads the list again.
        List<VirusAppGroup> virusAppGroupList = VirusAppViewModel.INSTANCE.getVirusAppInfoListData().getValue();
        showRiskList(virusAppGroupList);
    }

    private void initView() {
        initActionBar(mToolbar, getString(com.tool.fast.smart.cleaner.R.string.t6));
        ViewGroup rootLayout = findViewById(com.tool.fast.smart.cleaner.R.id.ui);
        // Pads the root by the status bar height because the status bar was made immersive in
        // onCreate, keeping content from drawing beneath it.
        rootLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        updateLayoutView();
    }

    private void showRiskList(List<VirusAppGroup> virusAppGroupList) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // mClickPos must be a valid index into the group list; the adapter receives the list that
        // this group's getAppList returns.
        VirusAppGroup virusAppGroup = virusAppGroupList.get(mClickPos);
        mRiskAppInfoList = virusAppGroup.getAppList();
        // Only records the choice; the uninstall outcome arrives later in onActivityResult.
        mSecurityRiskAdapter = new SecurityVirusRiskDetailAdapter(this, virusAppGroup.getRiskType(), mRiskAppInfoList, (appInfo, position) -> {
            mCurrentUninstallAppInfo = appInfo;
            mCurrentUninstallAppPos = position;
        });
        // The layout animation is scheduled after setting the adapter, so rows animate in each
        // time the list is rebuilt, including after a rescan.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, com.tool.fast.smart.cleaner.R.anim.z);
        mRecyclerView.setLayoutAnimation(controller);
        mRecyclerView.setAdapter(mSecurityRiskAdapter);
        mRecyclerView.scheduleLayoutAnimation();
    }

    private void updateLayoutView() {
        mScanResult.setText(getString(com.tool.fast.smart.cleaner.R.string.t8));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<VirusAppGroup> virusAppGroupList = VirusAppViewModel.INSTANCE.getVirusAppInfoListData().getValue();
        if (requestCode == 1) {
            // Rescans sideloaded apps and compares the count with the shown group: for example, 3
            // before and 3 after returns early, touching neither the shared data nor the result; 3
            // before and 2 after replaces the group with a new type-1 group of 2.
            final List<VirusAppEntry> sideloadedAppList = SecurityHelper.listSideloadedApps(this);
            mLastInstallSourceSize = virusAppGroupList.get(mClickPos).getAppList().size();
            VirusAppGroup virusAppGroup = new VirusAppGroup(1, sideloadedAppList);
            if (mLastInstallSourceSize == virusAppGroup.getAppList().size()) {
                return;
            }

            virusAppGroupList.set(mClickPos, virusAppGroup);
            showRiskList(virusAppGroupList);
            // The new list is shown first and the group is removed afterwards if empty, so an
            // empty group is still rendered once but is gone from the shared list.
            if (virusAppGroupList.get(mClickPos).getAppList().size() == 0) {
                virusAppGroupList.remove(mClickPos);
            }
            // Writes the edited list back so other readers of VirusAppViewModel.INSTANCE see it;
            // setResult tells the starting activity that something changed.
            VirusAppViewModel.INSTANCE.getVirusAppInfoListData().setValue(virusAppGroupList);
            setResult(RESULT_OK);
            Analytics.sendEventByKey(SecurityRiskDetailActivity.this, KeyedStrings.decrypt(""));
        } else if (requestCode == AppIntentHelper.REQUEST_CODE_UNINSTALL) {
            // Only a confirmed uninstall removes the row, using the app and position recorded by
            // the adapter callback.
            if (resultCode == RESULT_OK) {
                mSecurityRiskAdapter.removeApp(mCurrentUninstallAppInfo, mCurrentUninstallAppPos);
                // Checked after removeApp: if the shown group now has no apps, it is dropped from
                // the shared list.
                if (virusAppGroupList.get(mClickPos).getAppList().size() == 0) {
                    virusAppGroupList.remove(mClickPos);
                }
                VirusAppViewModel.INSTANCE.getVirusAppInfoListData().setValue(virusAppGroupList);
                setResult(RESULT_OK);
                Analytics.sendEventByKey(SecurityRiskDetailActivity.this, KeyedStrings.decrypt(""));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Back navigation runs only while PackageUtils.isActivityGone reports false; otherwise
            // the item falls through to the default handling.
            if (!PackageUtils.isActivityGone(this)) {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
