/*
 * Lists installed apps in a RecyclerView, lets the user re-sort them from the options menu and
 * uninstalls the selected ones one after another. The AppManagerAdapter loads from AppLoader in
 * the sort mode saved in AppPreferences. It reloads on each onResume and stops on onPause, and its
 * load-finished callback swaps the progress bar for the list. Selection lives in
 * AppSelectionManager, which this activity reads to enable the uninstall button and show the
 * count. startUninstall requests removal of the first selected package, and onActivityResult
 * deselects it and calls startUninstall again until nothing is selected.
 */
package com.smart.cleaner.app.ui.appmanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemClickListener;
import app.listener.LoadFinishedListener;
import app.listener.SelectedAppListener;
import app.log.DebugLog;
import app.prefs.AppPreferences;
import app.storage.AppLoader;
import app.storage.AppSelectionManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.applog.tracker.Tracker;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.base.ToolBarActivity;
import com.smart.cleaner.utils.PermissionUtils;
import com.smart.cleaner.utils.StatusBarUtils;
import com.smart.cleaner.utils.ViewUtils;
import com.tool.fast.smart.cleaner.R;

import java.util.ArrayList;

public class AppManagerActivity extends ToolBarActivity implements SelectedAppListener {

    private static final String TAG = KeyedStrings.decrypt("");
    private static final String SORT_MODE = KeyedStrings.decrypt("");
    private AppManagerAdapter applistAdapter;
    /**
     * Current sort mode, 0 to 3. It is loaded in initData and used by the adapter constructor, the
     * menu handler and onResume.
     */
    private int mFilterMode;
    private ItemClickListener onClickEntryListener = new AppEntryClickListener(this);

    @BindView(R.id.a1m)
    Toolbar mToolbar;

    @BindView(R.id.sq)
    ProgressBar progressBar;

    @BindView(R.id.a47)
    View unInstallBtn;

    @BindView(R.id.a49)
    TextView unInstallSizeTv;

    /**
     * Package of the uninstall request in flight; onActivityResult deselects it when the result
     * arrives.
     */
    private String currentUninstall;
    private ArrayList<String> uninstallApps;

    /**
     * showView is shown when loading is false and hiddenView when it is true; onLoadFinished
     * passes true, which hides the progress bar and shows the list.
     */
    private void handleLoadingContainer(View showView, View hiddenView, boolean loading, boolean animate) {
        setViewShown(showView, !loading, animate);
        setViewShown(hiddenView, loading, animate);
    }

    private void initData() {
        // Falls back to mode 1 when no sort mode has been saved.
        mFilterMode = AppPreferences.getInstance().getIntOrDefault(KeyedStrings.decrypt(""), 1);
    }


    private void initView() {
        ButterKnife.bind(this);
        initActionBar(mToolbar, getString(R.string.c4));
        ViewGroup appHeaderLayout = findViewById(R.id.ui);
        // Top padding equal to the status bar height keeps the header content below the status
        // bar.
        appHeaderLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        if (unInstallBtn != null) {
            unInstallBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.onClick(view);
                    startUninstall();
                }
            });
        }
        RecyclerView recyclerView = findViewById(R.id.nk);
        setupRecyclerView(recyclerView);

    }

    private void setViewShown(final View view, boolean shown, boolean animate) {
        if (animate) {
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), shown ? android.R.anim.fade_in : android.R.anim.fade_out);
            // A fade-in makes the view visible before it starts; a fade-out hides it only when the
            // animation ends, so it stays on screen while fading.
            if (shown) {
                view.setVisibility(View.VISIBLE);
            } else {
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
            view.startAnimation(animation);
        } else {
            // Clearing first stops any fade still running on the view before its visibility is set
            // directly.
            view.clearAnimation();
            view.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        // The adapter is created once, so a later call keeps the adapter that already exists.
        if (applistAdapter == null) {
            AppLoader manager = AppLoader.get(getApplication());
            applistAdapter = new AppManagerAdapter(manager, this, mFilterMode, this);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the last row gets a 60dp bottom offset; with 10 items, position 9 gets it
                // and positions 0 to 8 get 0.
                outRect.bottom = parent.getChildAdapterPosition(view) == (parent.getAdapter().getItemCount() - 1) ? ViewUtils.dpToPx(AppManagerActivity.this, 60.0F) : 0;
            }
        });
        recyclerView.setAdapter(applistAdapter);

        // The list starts GONE and is faded in by the load-finished callback.
        recyclerView.setVisibility(View.GONE);

        applistAdapter.setLoadFinishedListener(new LoadFinishedListener() {
            @Override
            public void onLoadFinished() {
                DebugLog.log(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
                AppManagerActivity.this.handleLoadingContainer(progressBar, recyclerView, true, true);
                // The button is enabled only when at least one app is still selected after
                // loading.
                unInstallBtn.setEnabled(AppSelectionManager.get(AppManagerActivity.this).getSelectedApps().size() > 0);
                if (unInstallBtn != null)
                    unInstallBtn.setVisibility(View.VISIBLE);
            }
        });
        applistAdapter.setItemClickListener(onClickEntryListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled, OK and first-user results all deselect the package and move on to the next
        // selection; any other result code leaves the selection as it is and ends the chain.
        if (requestCode == AppIntentHelper.REQUEST_CODE_UNINSTALL) {
            switch (resultCode) {
                // Example: with a and b selected, a is requested first; its result deselects a and
                // startUninstall requests b; b's result leaves nothing selected and startUninstall
                // returns.
                case Activity.RESULT_CANCELED:
                    AppSelectionManager.get(this).deselect(currentUninstall);
                    startUninstall();
                    break;
                case Activity.RESULT_OK:
                    AppSelectionManager.get(this).deselect(currentUninstall);
                    startUninstall();
                    break;
                case Activity.RESULT_FIRST_USER:
                    AppSelectionManager.get(this).deselect(currentUninstall);
                    startUninstall();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a4);
        // initData must run before initView because setupRecyclerView hands mFilterMode to the
        // adapter constructor.
        initData();
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.c, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLog.log(TAG, KeyedStrings.decrypt(""));
        if (applistAdapter != null) {
            // The null check covers a destroy that happens before setupRecyclerView created the
            // adapter.
            applistAdapter.unregister();
        }

    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Visibility is changed only when the menu has exactly four items; item 2 is hidden on API
        // 26 and above without usage access, and item 3 is always hidden.
        if (menu != null && menu.size() == 4) {
            if (Build.VERSION.SDK_INT >= 26 && !PermissionUtils.hasUsageAccess(this)) {
                menu.getItem(2).setVisible(false);
            } else
                menu.getItem(2).setVisible(true);
            menu.getItem(3).setVisible(false);
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is ignored; this method answers true only for the sort items.
        super.onOptionsItemSelected(item);
        int itemId = item.getItemId();
        int sortMode;
        // Menu ids map to sort modes 1, 3, 2 and 0; 4 marks an item that is not a sort choice.
        switch (itemId) {
            case R.id.z2:
                sortMode = 1;
                break;
            case R.id.z3:
                sortMode = 3;
                break;
            case R.id.z4:
                sortMode = 2;
                break;
            case R.id.z5:
                sortMode = 0;
                break;
            default:
                sortMode = 4;
                break;

        }
        // A sort choice is saved so the next launch starts in it, then the list reloads in that
        // mode.
        if (sortMode != 4) {
            mFilterMode = sortMode;
            AppPreferences.getInstance().saveInt(KeyedStrings.decrypt(""), mFilterMode);
            applistAdapter.loadInSortMode(mFilterMode);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.log(TAG, KeyedStrings.decrypt(""));
        if (applistAdapter != null) {
            // The adapter is stopped while the activity is paused and reloaded in onResume.
            applistAdapter.onStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate, so the adapter exists; reloading here also refreshes the list when
        // the user returns from an uninstall screen.
        applistAdapter.loadInSortMode(mFilterMode);
    }

    @Override
    public void onSelectedAppChanged() {
        if (unInstallBtn != null) {
            int appSum = (int) (AppSelectionManager.get(this).getSelectedApps().size());
            unInstallBtn.setEnabled(appSum > 0);

            // The count text is formatted from the size of the current selection; for example, 3
            // selected apps give the argument 3.
            unInstallSizeTv.setText(String.format(getString(R.string.cf), appSum));

        }
    }

    public void startUninstall() {
        uninstallApps = AppSelectionManager.get(this).getSelectedApps();
        // An empty selection ends the sequence; this is also how the chain continued from
        // onActivityResult stops.
        if (uninstallApps.isEmpty()) {
            return;
        }
        // Only the first selected package is requested; the rest follow one at a time through
        // onActivityResult.
        currentUninstall = uninstallApps.get(0);
        AppIntentHelper.requestUninstall(this, currentUninstall);
    }

}
