/*
 * Hosts the detail screen for one app. It reads the package name and app name from the launching
 * intent, titles the toolbar with the name and wires the floating button to request uninstalling
 * that package. On first creation it copies the intent data into an arguments bundle and adds an
 * AppDetailFragment that shows the details. After a recreation the fragment manager restores the
 * existing fragment instead.
 */
package com.smart.cleaner.app.ui.appmanager;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.base.ToolBarActivity;
import com.tool.fast.smart.cleaner.R;

public class AppManagerDetailActivity extends ToolBarActivity {

    @BindView(R.id.i8)
    Toolbar mToolbar;


    @BindView(R.id.k9)
    FloatingActionButton fab;

    String appPackageName;
    String appName;

    private void initData() {
        // Each field stays null when its extra is missing; a null name makes the title fall back
        // to a fixed string.
        if (getIntent().hasExtra(KeyedStrings.decrypt(""))) {
            appPackageName = getIntent().getStringExtra(KeyedStrings.decrypt(""));
        }
        if (getIntent().hasExtra(KeyedStrings.decrypt(""))) {
            appName = getIntent().getStringExtra(KeyedStrings.decrypt(""));
        }
    }

    private void initView() {
        ButterKnife.bind(this);
        if (appName != null) {
            initActionBar(mToolbar, appName);
        } else {
            initActionBar(mToolbar, getString(R.string.c4));
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // Uses the package read in initData; when that extra was missing, the request gets
                // null.
                AppIntentHelper.requestUninstall(AppManagerDetailActivity.this, appPackageName);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a3);
        initData();
        initView();
        // Skipping this on recreation avoids adding a second fragment over the restored one.
        if (savedInstanceState == null) {
            Bundle detailArguments = new Bundle();
            detailArguments.putString(KeyedStrings.decrypt(""), appName);
            detailArguments.putString(KeyedStrings.decrypt(""), appPackageName);
            // putString with a null value still creates the key, so only the guarded put below
            // lets the fragment see its key as absent.
            detailArguments.putString(KeyedStrings.decrypt(""), getIntent().getStringExtra(KeyedStrings.decrypt("")));
            detailArguments.putString(KeyedStrings.decrypt(""), getIntent().getStringExtra(KeyedStrings.decrypt("")));
            if (getIntent().hasExtra(KeyedStrings.decrypt(""))) {
                detailArguments.putString(KeyedStrings.decrypt(""), getIntent().getStringExtra(KeyedStrings.decrypt("")));
            }

            AppDetailFragment fragment = new AppDetailFragment();
            fragment.setArguments(detailArguments);
            getSupportFragmentManager().beginTransaction().add(R.id.nj, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's home button acts like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
