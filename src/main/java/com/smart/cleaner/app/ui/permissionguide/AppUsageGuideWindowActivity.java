/*
 * Shows a guide window with an app name taken from the launching intent. Once an image is
 * measured, it is animated for one second, and then the switch is turned on. The close controls
 * finish the activity, and leaving plays no transition.
 */
package com.smart.cleaner.app.ui.permissionguide;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import app.log.DebugLog;

import com.bytedance.applog.tracker.Tracker;
import com.smart.cleaner.app.ui.base.BaseActivity;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.utils.PackageUtils;
import com.tool.fast.smart.cleaner.R;

public class AppUsageGuideWindowActivity extends BaseActivity {
    private static final String TAG = KeyedStrings.decrypt("");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fi);
        String appName = getIntent().getStringExtra(KeyedStrings.decrypt(""));
        TextView viewById = findViewById(R.id.lb);
        viewById.setText(appName);
        findViewById(R.id.gs).setOnClickListener(view -> {
            Tracker.onClick(view);
            finish();
        });
        final ImageView imageView = findViewById(R.id.ld);
        final Switch toggle = findViewById(R.id.lc);
        // Waits for the first pre-draw pass, because the image's measured height is 0 until layout
        // has run.
        imageView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        DebugLog.log(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
                        // Removed at once, so the animation is built and started only for the
                        // first frame.
                        imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                        height = imageView.getMeasuredHeight();
                        // The integer division happens before the float conversion: a height of
                        // 301 gives values running from -150 to 75.
                        PropertyValuesHolder translationPvh = PropertyValuesHolder.ofFloat(KeyedStrings.decrypt(""), -height / 2, height / 4);
                        // The second holder runs from 0 to 1 over the same second.
                        PropertyValuesHolder alphapvh = PropertyValuesHolder.ofFloat(KeyedStrings.decrypt(""), 0.0F, 1.0F);
                        mObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(imageView, translationPvh, alphapvh);
                        mObjectAnimator.setDuration(1000);
                        mObjectAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The switch is turned on only after the image's animation
                                // completes.
                                toggle.setChecked(true);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        mObjectAnimator.start();
                        // Returning true lets this first frame draw.
                        return true;
                    }
                });

        findViewById(R.id.la).setOnClickListener(view -> {
            Tracker.onClick(view);
            finish();
        });
        // Consumes every touch on this view, so none reaches the views below it.
        findViewById(R.id.el).setOnTouchListener((view, motionEvent) -> true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops an animation that is still running when the activity goes away; the field stays
        // null if the first frame never drew.
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishes on the toolbar's home button unless PackageUtils reports the activity gone;
            // otherwise the base class handles the item.
            if (!PackageUtils.isActivityGone(this)) {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private ObjectAnimator mObjectAnimator;

    /**
     * The image's measured height, set in the pre-draw callback.
     */
    private int height = 0;

    @Override
    protected void onPause() {
        // Passing 0 and 0 removes the transition animation when this window is left.
        overridePendingTransition(0, 0);
        super.onPause();
    }

}
