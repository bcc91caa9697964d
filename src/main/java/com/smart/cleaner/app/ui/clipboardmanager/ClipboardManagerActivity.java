/*
 * Lists the stored clipboard history and deletes records, either in bulk through the checkboxes
 * and the delete button or one at a time through ClipboardDetailActivity. The history is loaded
 * from ClipboardMonitor and handed to ClipboardManagerAdapter, which reports row taps and
 * selection changes back through the ClipboardListener callbacks. The selection itself lives in
 * the adapter's boolean array, and isSelectAll and the select-all checkbox mirror it. After any
 * deletion, resetData reloads the history instead of editing the list in place, which also clears
 * every selection.
 */
package com.smart.cleaner.app.ui.clipboardmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log.DebugLog;
import app.prefs.AppPreferences;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.safedk.android.utils.Logger;
import com.smart.cleaner.app.ui.base.ToolBarActivity;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.data.db.model.security.ClipboardData;
import com.smart.cleaner.utils.ClipboardMonitor;
import com.smart.cleaner.utils.StatusBarUtils;
import com.tool.fast.smart.cleaner.R;

import java.util.List;

public class ClipboardManagerActivity extends ToolBarActivity implements ClipboardManagerAdapter.ClipboardListener {

    public static final String TAG = ClipboardManagerActivity.class.getSimpleName();
    /**
     * Request code for opening ClipboardDetailActivity; onActivityResult checks it.
     */
    public static final int REQUEST_CLIP_DETAIL = 1;

    @BindView(R.id.a1m)
    Toolbar toolbar;

    @BindView(R.id.o1)
    CheckBox iv_selectAll;

    @BindView(R.id.a3s)
    TextView tv_selectAll;

    @BindView(androidx.legacy.preference.R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.f6)
    Button btn_delete;

    @BindView(R.id.in)
    LinearLayout emptyContainer;
    @BindView(R.id.gk)
    ViewGroup clipboardDataLayout;
    @BindView(R.id.a3f)
    TextView tv_clipboard_empty;

    @BindView(R.id.gl)
    TextView clipboard_size_tv;

    /**
     * Position of the last row tapped. When the detail screen returns RESULT_OK, onActivityResult
     * deletes the record at this index.
     */
    private int mDeleteIndex;
    private ClipboardManagerAdapter mAdapter;
    private List<ClipboardData> mClipDataList;
    /**
     * Whether every row is selected. onSelectAllClick toggles it, and onItemSelectChanged
     * recomputes it from the counted selections.
     */
    private Boolean isSelectAll;

    private void initData() {
        mClipDataList = ClipboardMonitor.getInstance().queryClipboardHistory();
        // The adapter keeps this same list and sizes its selection array from it, so this must run
        // before initView attaches the adapter.
        mAdapter = new ClipboardManagerAdapter(this, mClipDataList, this);
        isSelectAll = false;
        mDeleteIndex = 0;
    }

    private void initView() {
        setContentView(R.layout.a_);
        ButterKnife.bind(this);

        initActionBar(toolbar, getString(R.string.h6));
        ViewGroup root = findViewById(R.id.ui);
        root.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);


        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Nothing is selected at start, so the delete button starts disabled.
        setDeleteBtn(0);
    }

    /**
     * setData gives the adapter a fresh selection array that is all false, so no row stays
     * selected after a deletion.
     */
    private void resetData() {
        mClipDataList = ClipboardMonitor.getInstance().queryClipboardHistory();
        isSelectAll = false;
        mAdapter.setData(mClipDataList);
        mDeleteIndex = 0;
    }

    private void setDeleteBtn(int count) {
        // Enabled only while at least one row is selected.
        btn_delete.setEnabled(count != 0);
    }

    private void setDisabledView() {
        tv_clipboard_empty.setText(R.string.h7);
        emptyContainer.setVisibility(View.VISIBLE);
        clipboardDataLayout.setVisibility(View.GONE);
    }

    private void setEmptyView() {
        tv_clipboard_empty.setText(R.string.h5);
        emptyContainer.setVisibility(View.VISIBLE);
        clipboardDataLayout.setVisibility(View.GONE);
    }

    private void setNormalView() {
        emptyContainer.setVisibility(View.GONE);
        clipboardDataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Picks one of three states in priority order. If recording is turned off in
     * ClipboardSettingActivity, the disabled text shows even when records exist. Otherwise an
     * empty list shows the empty text, and any other case shows the list.
     */
    private void updateView() {
        if (!AppPreferences.getInstance().isNotificationEnabled()) {
            setDisabledView();

        } else if (mClipDataList.isEmpty()) {
            setEmptyView();

        } else {
            setNormalView();

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CLIP_DETAIL:
                // Only RESULT_OK, sent by the detail screen's delete button, deletes anything; a
                // back press returns RESULT_CANCELED and changes nothing.
                if (RESULT_OK == resultCode) {
                    //Delete the selected clipboard record
                    mClipDataList.get(mDeleteIndex).delete();
                    resetData();

                    // resetData has just cleared every selection, so the select-all box is
                    // unchecked to match whenever rows remain.
                    if (mClipDataList.isEmpty()) {
                        setEmptyView();
                    } else {
                        iv_selectAll.setChecked(false);
                    }
                }

                break;

            default:
                break;

        }

    }

    @Override
    public void onContentClick(int position) {
        // Remembered so that onActivityResult knows which record to delete.
        mDeleteIndex = position;
        Intent intent = new Intent(ClipboardManagerActivity.this, ClipboardDetailActivity.class);
        String text = mClipDataList.get(position).getData();
        intent.putExtra(KeyedStrings.decrypt(""), text);
        ClipboardManagerActivity.startActivityForResultSafely(this, intent, REQUEST_CLIP_DETAIL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @OnClick(R.id.f6)
    public void onDeleteClick(View v) {
        //Delete the selected clipboard records
        mAdapter.deleteSelectData();
        resetData();

        // The adapter does not call back after resetData, so the empty state and the select-all
        // box are updated here.
        if (mClipDataList.isEmpty()) {
            setEmptyView();
        } else {
            iv_selectAll.setChecked(false);
        }

    }

    @Override
    public void onItemSelectChanged(boolean[] selectArr) {
        // Counts the selected rows; for example, [true, false, true] gives 2.
        int count = 0;
        for (boolean isSelected : selectArr) {
            if (isSelected) {
                ++count;
            }
        }

        // Select-all is checked only when the count reaches the list size. With 3 rows and a count
        // of 2, it is cleared.
        if (count < mClipDataList.size()) {
            isSelectAll = false;
            iv_selectAll.setChecked(false);
        } else {
            isSelectAll = true;
            iv_selectAll.setChecked(true);
        }

        // Shows the selected count through the format string bz; with 2 rows selected, the string
        // is formatted with 2.
        clipboard_size_tv.setText(String.format(getString(R.string.bz), count));

        setDeleteBtn(count);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.log(TAG, KeyedStrings.decrypt(""));
        // Runs on every return to this screen, so a change made in ClipboardSettingActivity shows
        // as soon as the user comes back.
        updateView();
    }

    @OnClick(R.id.o1)
    public void onSelectAllClick(View v) {
        //select all items
        isSelectAll = !isSelectAll;
        // setSelectAll fills the adapter's array and calls back onItemSelectChanged, which updates
        // the count text and the delete button and recomputes isSelectAll.
        mAdapter.setSelectAll(isSelectAll);

        //check or clear select all check box
        iv_selectAll.setChecked(isSelectAll);

    }

    /**
     * Does nothing for a null intent; otherwise it starts the activity for a result with the given
     * request code.
     */
    public static void startActivityForResultSafely(FragmentActivity activity, Intent intent, int requestCode) {
        Logger.d("");
        if (null == intent) return;

        activity.startActivityForResult(intent, requestCode);
    }

}
