/*
 * Hosts the vault's two pages in a ViewPager, each one a SafePhotoHomeFragment, and keeps two tab
 * labels with underlines in step with the page on screen. Tab clicks move the pager, and page
 * changes recolour the tabs. Selection mode is recorded here but carried out by whichever page is
 * current when it is switched. A back press while selecting leaves selection instead of closing
 * the activity.
 */
package com.smart.cleaner.app.ui.privatePhoto.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.base.BaseActivity;
import com.smart.cleaner.app.ui.privatePhoto.MediaFileManager;
import com.tool.fast.smart.cleaner.R;

import java.util.Arrays;
import java.util.List;

/** The private vault: a page of hidden images and one of hidden videos, under two tabs. */
public class PrivacyPhotoHomeActivity extends BaseActivity {
    ViewPager mViewPager;
    TextView mPhotoTv;
    View mPhotoLine;
    TextView mVideoTv;
    View mVideoLine;

    private List<SafePhotoHomeFragment> mPages;
    private boolean mSelecting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised before the layout and the pages are built.
        MediaFileManager.init(this);
        setContentView(R.layout.vault_home);
        // Must follow setContentView, since binding looks views up in the inflated layout.
        ButterKnife.bind(this);
        mPages = Arrays.asList(SafePhotoHomeFragment.newInstance(KeyedStrings.decrypt("")),
                SafePhotoHomeFragment.newInstance(KeyedStrings.decrypt("")));
        // Returns the prepared fragments, so positions 0 and 1 match the tab indices used by
        // selectTab and onClick.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mPages.get(position);
            }

            @Override
            public int getCount() {
                return mPages.size();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    private void selectTab(int position) {
        // Position 0 lights the photo tab and position 1 the video tab. The other tab gets the
        // dimmer colour and an invisible underline that still keeps its space.
        int on = ContextCompat.getColor(this, R.color.white);
        int off = ContextCompat.getColor(this, R.color.bv);
        mPhotoTv.setTextColor(position == 0 ? on : off);
        mVideoTv.setTextColor(position == 1 ? on : off);
        mPhotoLine.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        mVideoLine.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    public void onClick(View view) {
        // Any clicked view other than R.id.se selects the second page.
        mViewPager.setCurrentItem(view.getId() == R.id.se ? 0 : 1);
    }

    public void cancelAlert() {
        for (SafePhotoHomeFragment page : mPages) {
            page.cancelAlert();
        }
    }

    public void switchSelecting(boolean selecting) {
        mSelecting = selecting;
        // Only the page on screen is told; mSelecting keeps the state for onBackPressed.
        mPages.get(mViewPager.getCurrentItem()).switchSelecting(selecting);
    }

    @Override
    public void onBackPressed() {
        if (mSelecting) {
            // The first back press ends selection, and a later one closes the activity.
            switchSelecting(false);
        } else {
            super.onBackPressed();
        }
    }
}
