/*
 * Hosts SettingsFragment under a toolbar with a title and an up arrow. onCreate puts a fresh
 * fragment into the container under a decoded tag. onNewIntent stores each new intent so later
 * getIntent calls return it rather than the launch intent, and the up arrow finishes the activity.
 */
package com.smart.cleaner.app.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.base.BaseActivity;
import com.tool.fast.smart.cleaner.R;

/**
 * 设置页面
 */

public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.at);
        Toolbar toolbar = findViewById(R.id.a1m);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.aw);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // replace runs on every onCreate, including recreation after a configuration change, so a
        // new fragment instance takes the place of any restored one.
        getSupportFragmentManager().beginTransaction().replace(androidx.navigation.ui.R.id.container,
                new SettingsFragment(), KeyedStrings.decrypt("")).commit();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && !isFinishing()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
