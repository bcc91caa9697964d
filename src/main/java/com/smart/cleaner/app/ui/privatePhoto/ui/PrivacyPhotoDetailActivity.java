/*
 * Shows one vault item full size in a PhotoView and lets the user delete or unhide it after
 * confirming. The file list and the index arrive in the launching intent, and a missing list or an
 * index outside it ends the activity at once. Either confirmed action hands a one-element list to
 * MediaFileManager and then returns RESULT_OK, so the caller can refresh.
 */
package com.smart.cleaner.app.ui.privatePhoto.ui;

import android.content.Intent;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.base.BaseActivity;
import com.smart.cleaner.app.ui.privatePhoto.MediaFileInfo;
import com.smart.cleaner.app.ui.privatePhoto.MediaFileManager;
import com.smart.cleaner.app.ui.privatePhoto.photoview.PhotoView;
import com.tool.fast.smart.cleaner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import support.privacy.ConfirmDialogs;

/** One hidden item of the vault, full size, to unhide or delete. */
public class PrivacyPhotoDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vault_detail);
        Intent intent = getIntent();
        ArrayList<MediaFileInfo> files = intent.getParcelableArrayListExtra(KeyedStrings.decrypt(""));
        int position = intent.getIntExtra(KeyedStrings.decrypt(""), 0);
        // For example, with three files an index of 3 or -1 finishes the activity. A missing index
        // extra defaults to 0.
        if (files == null || position < 0 || position >= files.size()) {
            finish();
            return;
        }
        MediaFileInfo file = files.get(position);
        Glide.with(this).load(new File(file.path)).into((PhotoView) findViewById(R.id.vault_photo));
        findViewById(R.id.vault_delete).setOnClickListener(v -> ConfirmDialogs.showDeleteDialog(this, () -> {
            MediaFileManager.getInstance().deleteFiles(Collections.singletonList(file));
            done();
        }));
        findViewById(R.id.vault_unhide).setOnClickListener(v -> ConfirmDialogs.showUnhideDialog(this, () -> {
            MediaFileManager.getInstance().restoreFiles(Collections.singletonList(file));
            done();
        }));
    }

    private void done() {
        setResult(RESULT_OK);
        finish();
    }
}
