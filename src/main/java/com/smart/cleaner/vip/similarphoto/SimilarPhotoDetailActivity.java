/*
 * Shows one photo full screen from a file path passed in the launching intent under PHOTO_PATH.
 * The image goes into a PhotoView that is built in code and added to a layout container. Each tap
 * on the image toggles the toolbar between hidden and shown.
 */
package com.smart.cleaner.vip.similarphoto;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.smart.cleaner.app.ui.base.ToolBarActivity;
import com.smart.cleaner.app.ui.privatePhoto.photoview.PhotoView;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.utils.StatusBarUtils;
import com.tool.fast.smart.cleaner.R;

import java.io.File;

public class SimilarPhotoDetailActivity extends ToolBarActivity {
    public static final String PHOTO_PATH = KeyedStrings.decrypt("");
    private Toolbar mToolbar;
    private boolean mIsFullMode;

    private void initView() {
        // The toolbar is looked up before initActionBar uses it. The root container is then padded
        // at the top by the status bar height so content starts below the status bar.
        this.mToolbar = findViewById(R.id.w6);
        ((ViewGroup) findViewById(R.id.ui)).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        initActionBar(this.mToolbar, getString(R.string.sg));

        showImage();
    }

    private void showImage() {
        RelativeLayout rlImage = findViewById(R.id.a4u);
        String photoPath = "";
        if (getIntent() != null) {
            photoPath = getIntent().getStringExtra(PHOTO_PATH);
        }

        PhotoView photoView = new PhotoView(this);
        // With no path, the view is still added but left empty.
        if (!TextUtils.isEmpty(photoPath)) {
            Glide.with(this)
                    .load(new File(photoPath))
                    .priority(Priority.HIGH)
                    .centerInside()
                    .into(photoView);
        }
        photoView.setOnPhotoTapListener((view, x, y) -> {
            // mIsFullMode starts false, so the first tap hides the toolbar.
            mIsFullMode = !mIsFullMode;
            if (mIsFullMode) {
                mToolbar.setVisibility(View.GONE);
            } else {
                mToolbar.setVisibility(View.VISIBLE);
            }
        });
        rlImage.addView(photoView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hp);

        // initView must run after setContentView because it finds views by id.
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
