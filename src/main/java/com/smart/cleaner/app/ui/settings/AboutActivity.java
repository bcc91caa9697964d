/*
 * Shows an about screen with a toolbar, a text block and an HTML-styled link. Tapping the link
 * starts an activity built from a decoded action and URI, and the up arrow closes the screen. Both
 * the link's launch and startActivityLogged go through one path that logs and then skips a null
 * intent.
 */
package com.smart.cleaner.app.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bytedance.applog.tracker.Tracker;
import com.safedk.android.utils.Logger;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.base.BaseActivity;
import com.tool.fast.smart.cleaner.R;

/**
 * 关于界面
 */

public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a2);
        Toolbar toolbar = findViewById(R.id.a1m);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is not null-checked here, so the layout must contain the toolbar
        // found above or this line throws a NullPointerException.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(getResources().getString(R.string.as));

        TextView tv_content = findViewById(R.id.a4o);
        tv_content.setText(KeyedStrings.decrypt(""));

        TextView tv_link = findViewById(R.id.a0n);
        // The text is built as decoded prefix, then localized string, then decoded suffix, and the
        // whole is passed through Html.fromHtml so any markup in the pieces is rendered rather
        // than shown.
        tv_link.setText(Html.fromHtml((new StringBuffer(KeyedStrings.decrypt(""))).append(getResources().getString(R.string.x6)).append(KeyedStrings.decrypt("")).toString()));
        tv_link.setTextColor(getResources().getColor(R.color.c2));
        tv_link.setClickable(true);
        tv_link.setOnClickListener(v -> {
            Tracker.onClick(v);
            // A screen that is already finishing starts nothing, and any exception from the
            // launch, such as no app handling the intent, is caught so the tap leaves the screen
            // open.
            if (!isFinishing()) {
                try {
                    startActivityLogged(this, new Intent(KeyedStrings.decrypt(""), Uri.parse(KeyedStrings.decrypt(""))));
                } catch (Exception e) {
                    ;
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is consumed here; every other item goes to the superclass.
        if (item.getItemId() == android.R.id.home && !isFinishing()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Logs, then starts the given intent unless it is null.
    public static void startActivityLogged(Activity activity, Intent intent) {
        Logger.d("");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
