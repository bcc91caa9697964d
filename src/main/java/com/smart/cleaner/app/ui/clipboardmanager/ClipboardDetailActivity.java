/*
 * Shows the full text of one clipboard record, which arrives as a string extra, and tells the list
 * screen whether to delete it. The delete button finishes with RESULT_OK, which asks the caller to
 * delete the record, while back finishes with RESULT_CANCELED.
 */
package com.smart.cleaner.app.ui.clipboardmanager;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.smart.cleaner.app.ui.base.ToolBarActivity;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.utils.StatusBarUtils;
import com.tool.fast.smart.cleaner.R;

public class ClipboardDetailActivity extends ToolBarActivity {

    @BindView(R.id.a1m)
    Toolbar toolbar;

    @BindView(R.id.a3j)
    TextView tv_detail;

    private void initData() {

    }

    private void initView() {
        setContentView(R.layout.a9);
        ButterKnife.bind(this);

        initActionBar(toolbar, getString(R.string.h4));

        ViewGroup root = findViewById(R.id.ui);
        // Top padding equal to the status bar height keeps the content below the status bar, which
        // the immersive mode set in onCreate lets the layout draw under.
        root.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        // With no extra, the detail view keeps whatever text the layout gives it.
        String text = getIntent().getStringExtra(KeyedStrings.decrypt(""));
        if (text != null) {
            tv_detail.setText(text);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @OnClick(R.id.f6)
    public void onDeleteClick() {
        // ClipboardManagerActivity.onActivityResult deletes the record at its remembered index
        // only when it receives this RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}
