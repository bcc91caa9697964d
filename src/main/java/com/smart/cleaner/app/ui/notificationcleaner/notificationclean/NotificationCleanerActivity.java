/*
 * Lists captured notifications and lets the user dismiss them one at a time by swiping a row, or
 * all together with the clean button. As NotificationCleanView it lets the presenter replace the
 * list, remove rows, toggle the clean button and open the notification access guide. In the other
 * direction, the activity forwards resume, swipe and button events to the presenter. onCreate
 * builds the presenter before the layout, and onResume asks the presenter to start again each time
 * the screen returns.
 */
package com.smart.cleaner.app.ui.notificationcleaner.notificationclean;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.safedk.android.utils.Logger;
import com.smart.cleaner.app.ui.base.ToolBarActivity;
import com.smart.cleaner.app.ui.notificationcleaner.notificationcleansetting.NotificationCleanSettingActivity;
import com.smart.cleaner.app.ui.permissionguide.NotificationGuideActivity;
import com.smart.cleaner.data.db.model.notificationcleaner.NotificationInfo;
import com.smart.cleaner.utils.PackageUtils;
import com.smart.cleaner.utils.StatusBarUtils;
import com.tool.fast.smart.cleaner.R;

import java.util.List;

/**
 * Notification clean.
 * 自定义顶部导航栏，底部按钮
 *
 */
public class NotificationCleanerActivity extends ToolBarActivity implements NotificationCleanView {
    private static final String TAG = NotificationCleanerActivity.class.getSimpleName();

    @BindView(androidx.legacy.preference.R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.g8)
    TextView mCleanBtn;
    @BindView(R.id.a1m)
    Toolbar mToolbar;

    private NotifCleanAdapter mAdapter;
    private NotificationCleanPresenter mPresenter;

    private void initData() {
        // Created before initView, so mPresenter already exists when swipe callbacks or onResume
        // use it.
        mPresenter = new NotificationCleanPresenterImpl(this);
        mPresenter.attachView(this);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new NotifCleanAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // These values are raw pixels, not dp, and leave 20 px between adjacent rows.
                outRect.top = 10;
                outRect.bottom = 10;
            }
        });
        // SwipeCallback handles horizontal swipes in either direction, and dragging is off.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SwipeCallback());
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * 初始化各个控件
     */
    private void initView() {
        setContentView(R.layout.ak);
        ButterKnife.bind(this);
        initActionBar(mToolbar, getString(R.string.or));
        ViewGroup viewGroup = findViewById(R.id.ui);
        // Pads the root by the status bar height, matching the immersive status bar requested in
        // onCreate.
        viewGroup.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        initRecyclerView();
    }

    @Override
    public NotificationInfo notifyAdapterRemove(int pos) {
        return mAdapter.remove(pos);
    }

    @OnClick(R.id.g8)
    public void onCleanBtnClick(View view) {
        mPresenter.cleanNotifications();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.f, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Back is skipped when isActivityGone reports the activity gone, and the event then
            // falls through to super.
            if (!PackageUtils.isActivityGone(this)) {
                onBackPressed();
                return true;
            }
        }
        // Opens the settings screen but still returns super's result rather than true.
        if (id == R.id.b2) {
            if (!PackageUtils.isActivityGone(NotificationCleanerActivity.this)) {
                Intent intent = new Intent(NotificationCleanerActivity.this,NotificationCleanSettingActivity.class);
                startActivitySafely(this, intent);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Called on every resume, before super.onResume, and not only on the first start.
        mPresenter.onStart();
        super.onResume();
    }

    @Override
    public void resetAdapterNotifiData(List<NotificationInfo> data) {
        mAdapter.resetNotifications(data);
    }

    @Override
    public void startNotifAccessPermissionGuide() {
        Intent intent = new Intent(this, NotificationGuideActivity.class);
        startActivitySafely(this, intent);
    }

    @Override
    public void updateCleanBtn(boolean isVisible) {
        // GONE, unlike INVISIBLE, frees the button's space in the layout.
        if (isVisible) {
            mCleanBtn.setVisibility(View.VISIBLE);
        } else {
            mCleanBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyAdapterRemove(NotificationInfo info) {
        mAdapter.removeNotif(info);
    }

    // Skips a missing intent instead of starting it
    public static void startActivitySafely(Activity activity, Intent intent) {
        // Logs on every call, even when intent is null.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    class SwipeCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // No drag directions (0), and swipes toward START or END, so both left and right
            // swipes dismiss a row.
            return makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is
            // updating, and the presenter receives that value unchanged.
            int pos = viewHolder.getAdapterPosition();
            mPresenter.removeNotification(pos);
        }
    }
}
