/*
 * Lets the user pick photos or videos from one device folder and passes them to
 * MediaFileManager.hideFiles, then finishes with an OK result. onCreate reads the media type and
 * folder index from the launching intent, loads the matching folder groups and shows the chosen
 * folder's files in a four-column selectable grid. It then wires the folder chooser, the confirm
 * label and the select-all checkbox. When the user picks another folder, the chooser updates
 * mMediaFileList and mFolderIdx together and feeds the new list into the same adapter, so the
 * adapter's count callback keeps the confirm label current.
 */
package com.smart.cleaner.app.ui.privatePhoto.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import support.privacy.PathFormatter;

import com.bytedance.applog.tracker.Tracker;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.base.BaseActivity;
import com.smart.cleaner.app.ui.privatePhoto.MediaFileInfo;
import com.smart.cleaner.app.ui.privatePhoto.MediaFileManager;
import com.smart.cleaner.app.ui.privatePhoto.MediaFolder;
import com.smart.cleaner.utils.StatusBarUtils;
import com.tool.fast.smart.cleaner.R;

import java.util.ArrayList;
import java.util.List;

public class PrivacyPhotoMoreFromAddActivity extends BaseActivity implements View.OnClickListener {
    private ViewGroup choseTitleLayout;

    private PhotoSelectAdapter mAdaptor;

    private List<MediaFolder> mAllList; //所有的图片分类列表

    private View mConfirmButton; //确定按钮

    private TextView mConfirmButtonText;

    private TextView mCurrentTypeName;

    /**
     * Index into mAllList of the folder on screen. It is handed to the popup as the current choice
     * and replaced when another folder is picked.
     */
    private int mFolderIdx;

    /**
     * Flipped on every tap of the checkbox. It is never read back from the adapter, so it reflects
     * only the checkbox taps.
     */
    private boolean mIsSelectAll;

    private List<MediaFileInfo> mMediaFileList = new ArrayList<>(); //媒体文件列表

    private CheckBox mSelectAll;

    private Toolbar mToolbar;

    private String mType;

    /**
     * Fills n into string R.string.ry as its format argument; for example, 3 selected files put 3
     * into the label.
     */
    private void setConfirmButtonText(int n) {
        mConfirmButtonText.setText(getResources()
                .getString(R.string.ry, Integer.valueOf(n)));
    }

    /**
     * Only the folder-title area is handled here; the confirm label and the select-all checkbox
     * have their own listeners.
     */
    public void onClick(View view) {
        Tracker.onClick(view);
        if (view.getId() == R.id.g3) {
            // With no folder groups loaded, tapping the title does nothing.
            if (this.mAllList != null && this.mAllList.size() > 0) {
                (new SafePhotoListPopMenu(this, this.mAllList, this.mFolderIdx, n -> {
                    PrivacyPhotoMoreFromAddActivity.this.mCurrentTypeName
                            .setText(PathFormatter.getFolderName((PrivacyPhotoMoreFromAddActivity.this.mAllList.get(n)).folderPath));
                    PrivacyPhotoMoreFromAddActivity.this.mMediaFileList = (PrivacyPhotoMoreFromAddActivity.this.mAllList.get(n)).files;
                    PrivacyPhotoMoreFromAddActivity.this.mAdaptor.updateData(PrivacyPhotoMoreFromAddActivity.this.mMediaFileList);
                    PrivacyPhotoMoreFromAddActivity.this.mFolderIdx = n;
                })).showAsDropDown(this.mToolbar);
            }
        }
    }

    protected void onCreate(Bundle bundle) {
        this.setImmersiveStatusBar(true);
        super.onCreate(bundle);
        this.setContentView(R.layout.h_);
        Intent intent = this.getIntent();
        this.mType = intent.getStringExtra(KeyedStrings.decrypt(""));
        // A missing or empty type extra falls back to a default type.
        if (TextUtils.isEmpty(this.mType)) {
            this.mType = KeyedStrings.decrypt("");
        }

        this.mToolbar = this.findViewById(R.id.uu);
        this.setSupportActionBar(this.mToolbar);
        ActionBar actionBar = this.getSupportActionBar();
        ViewGroup statusBarContainer = this.findViewById(R.id.ui);
        // Top padding equal to the status bar height keeps the toolbar below the status bar when
        // the status bar is immersive.
        statusBarContainer.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        // One type loads image groups and a second loads video groups. Any other type returns
        // before the grid, the confirm label and select-all are set up.
        if (TextUtils.equals(this.mType, KeyedStrings.decrypt(""))) {
            actionBar.setTitle(R.string.sg);
            this.mAllList = MediaFileManager.getInstance().getImageGroups();
        } else {
            if (!TextUtils.equals(this.mType, KeyedStrings.decrypt(""))) {
                return;
            }

            actionBar.setTitle(R.string.sl);
            this.mAllList = MediaFileManager.getInstance().getVideoGroups();
        }

        this.mCurrentTypeName = this.findViewById(R.id.a1g);
        this.choseTitleLayout = this.findViewById(R.id.g3);
        this.choseTitleLayout.setOnClickListener(this);
        // The folder index defaults to 0 and is used directly to index mAllList below.
        this.mFolderIdx = intent.getIntExtra(KeyedStrings.decrypt(""), 0);
        // With null or empty groups, mMediaFileList keeps its initial empty list, so the grid
        // starts empty.
        if (this.mAllList != null && this.mAllList.size() > 0) {
            MediaFolder folder = this.mAllList.get(this.mFolderIdx);
            this.mMediaFileList = folder.files;
            String folderName = PathFormatter.getFolderName(folder.folderPath);
            this.mCurrentTypeName.setText(folderName);
        }

        // This is the adapter's selection store. It starts empty, so the label set further down
        // reads 0.
        ArrayList selectedList = new ArrayList();
        this.mAdaptor = new PhotoSelectAdapter(this, this.mType, this.mMediaFileList, selectedList, new PhotoSelectAdapter.SelectListener() {
            public void onSelectedCountChanged(int count) {
                // The confirm label accepts taps only while at least one file is selected, for
                // example count 0 makes it unclickable.
                if (count > 0) {
                    PrivacyPhotoMoreFromAddActivity.this.mConfirmButtonText.setClickable(true);
                } else {
                    PrivacyPhotoMoreFromAddActivity.this.mConfirmButtonText.setClickable(false);
                }

                PrivacyPhotoMoreFromAddActivity.this.setConfirmButtonText(count);
            }

            public void onDataStateChanged(boolean hasData) {
            }

            public void onSelectionStarted() {
            }

            public void onItemClicked(int position) {
            }
        }, false);
        // This screen always opens in selection mode, so a tap selects an item rather than opening
        // it.
        this.mAdaptor.setSelectMode(true);
        RecyclerView recyclerView = this.findViewById(R.id.us);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(this.mAdaptor);
        // Must be looked up before any selection change, because onSelectedCountChanged above
        // writes to this view.
        this.mConfirmButtonText = this.findViewById(R.id.ur);
        this.mConfirmButtonText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
                Tracker.onClick(clickedView);
                // With nothing selected the tap is ignored. Otherwise the files go to hideFiles
                // and the screen finishes with result -1 (RESULT_OK) so that the caller sees
                // success.
                if (!PrivacyPhotoMoreFromAddActivity.this.mAdaptor.getSelectedFiles().isEmpty()) {
                    Intent resultIntent = new Intent();
                    MediaFileManager.getInstance().hideFiles(PrivacyPhotoMoreFromAddActivity.this.mAdaptor.getSelectedFiles());
                    PrivacyPhotoMoreFromAddActivity.this.setResult(-1, resultIntent);
                    PrivacyPhotoMoreFromAddActivity.this.finish();
                }

            }
        });
        this.setConfirmButtonText(selectedList.size());
        this.mSelectAll = this.findViewById(R.id.ut);
        this.mSelectAll.setOnClickListener(v->{
            Tracker.onClick(v);
            this.mIsSelectAll = !this.mIsSelectAll;
            if (this.mIsSelectAll) {
                this.mAdaptor.selectAll();
                this.mSelectAll.setChecked(true);
            } else {
                this.mAdaptor.deselectAll();
                this.mSelectAll.setChecked(false);
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // 16908332 is android.R.id.home, the toolbar's up arrow, which closes this screen.
        if (item.getItemId() == 16908332) {
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
