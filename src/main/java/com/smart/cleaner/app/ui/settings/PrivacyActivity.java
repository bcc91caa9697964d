/*
 * Shows a page that loads a decoded URL into a WebView under a toolbar titled from resources. The
 * up arrow finishes the activity, and other menu items go to the superclass.
 */
package com.smart.cleaner.app.ui.settings;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.base.BaseActivity;
import com.tool.fast.smart.cleaner.R;

/**
 * 隐私协议
 */

public class PrivacyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.an);
        Toolbar toolbar = findViewById(R.id.a1m);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The action bar is null-checked, so a layout without the toolbar only loses the title and
        // up arrow instead of crashing.
        if (actionBar != null) {
            actionBar.setTitle(R.string.tt);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        WebView wv = findViewById(R.id.a5b);
        wv.loadUrl(KeyedStrings.decrypt(""));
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
