package com.smart.cleaner.app.ui.applock.gui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.base.BaseActivity;
import com.smart.cleaner.utils.LockPatternStore;
import com.smart.cleaner.utils.PrefsManager;
import com.tool.fast.smart.cleaner.R;

import java.util.List;

/**
 * Draws a new app-lock pattern twice and saves it; answers RESULT_OK once saved.
 */
public class LockReplacePasswordAct extends BaseActivity {

    private static final int MIN_CELLS = 4;

    private LockPatternView patternView;
    private TextView hint;
    private List<LockPatternView.LockPatternCell> firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_replace);
        Toolbar toolbar = findViewById(R.id.a1m);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.lock_set_pattern);
        toolbar.setNavigationOnClickListener(v -> finish());

        hint = findViewById(R.id.lock_replace_hint);
        patternView = findViewById(R.id.lock_replace_pattern);
        patternView.setGesturePatternItemInside(R.drawable.ei);
        patternView.setGesturePatternItemInsideWrong(R.drawable.ee);
        patternView.setGesturePatternSelected(R.drawable.ej);
        patternView.setGesturePatternSelectedWrong(R.drawable.eh);
        PatternViewController controller = new PatternViewController(patternView);
        controller.setListener(this::onPattern);
        patternView.setOnPatternListener(controller);
    }

    private void onPattern(List<LockPatternView.LockPatternCell> pattern) {
        if (firstPattern == null) {
            if (pattern.size() < MIN_CELLS) {
                showWrong(R.string.lock_pattern_too_short);
                return;
            }
            firstPattern = pattern;
            hint.setText(R.string.lock_pattern_confirm);
            patternView.clearPattern();
        } else if (sameCells(firstPattern, pattern)) {
            new LockPatternStore(this).saveLockPattern(pattern);
            PrefsManager.getInstance().putBoolean(KeyedStrings.decrypt(""), false);
            setResult(RESULT_OK);
            finish();
        } else {
            firstPattern = null;
            showWrong(R.string.lock_pattern_mismatch);
        }
    }

    private void showWrong(int message) {
        hint.setText(message);
        patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        patternView.postDelayed(patternView::clearPattern, 500L);
    }

    private static boolean sameCells(List<LockPatternView.LockPatternCell> a, List<LockPatternView.LockPatternCell> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i).getIndex() != b.get(i).getIndex()) {
                return false;
            }
        }
        return true;
    }
}
