/*
 * Runs a rating dialog fragment in one of two layouts, picked by a remote config flag in
 * onCreateView and kept in isShowNewDialog. In the older layout a star sweep plays on open, and
 * touching a star calls gotoRate at once. In the newer layout touching a star only records it and
 * plays a matching animation, and the submit button then calls gotoRate. gotoRate sends five stars
 * to onFiveStars and one to four to onNotFiveStars, logs the choice, closes the dialog and sets
 * the not-show-again preference that showRateUsDialogIfMeetsConditions checks before offering the
 * dialog again.
 */
package com.smart.cleaner.app.ui.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.context.Analytics;
import app.log.DebugLog;
import app.prefs.AppPreferences;
import app.remoteconfig.AppConfig2;

import com.bytedance.applog.tracker.Tracker;
import com.airbnb.lottie.LottieAnimationView;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.utils.DeviceUtils;
import com.smart.cleaner.utils.PackageUtils;
import com.smart.cleaner.utils.PrefsManager;
import com.tool.fast.smart.cleaner.R;

public class RateUs  extends DialogFragment {

    public static final String TAG = KeyedStrings.decrypt("");

    public static final String PREFS_NAME = KeyedStrings.decrypt("");
    public static final String PREFS_KEY_NOTIFICATION_CLEAN_TIMES  = KeyedStrings.decrypt("");
    public static final String PREFS_KEY_OPEN_APP_TIMES = KeyedStrings.decrypt("");
    /**
     * Set to true once a rating is handled; while it is true, showRateUsDialogIfMeetsConditions
     * returns false.
     */
    public static final String PREFS_KEY_NOT_SHOW_AGAIN = KeyedStrings.decrypt("");
    public static final String PREFS_KEY_NOT_SHOW_WHEN_EXIT = KeyedStrings.decrypt("");

    /**
     * Level shown by the opening animation of the newer layout.
     */
    private static final int COUNT_WHEN_DIALOG_SHOW = 4;
    private CustomRatingBar ratingBar;
    private ImageView ivCancel;
    /**
     * Last star count reported by the rating bar; it stays 0 until the user touches a star, so the
     * cancel event then carries 0 and submit does nothing.
     */
    private int selectPosition;
    /**
     * Set in onCreateView and read by gotoRate and the rating listener to tell the two layouts
     * apart.
     */
    private boolean isShowNewDialog;
    private TextView tvSubmit;
    private LottieAnimationView animView;

    /**
     * A rating outside 1 to 5 reaches no branch, but it is still logged, the dialog is still
     * closed and the flag is still set.
     */
    private void gotoRate(int rating) {
        AppPreferences.getInstance().markOnboardingDone();
        switch (rating) {
            case 1:
                onNotFiveStars(1);
                break;
            case 2:
                onNotFiveStars(2);
                break;
            case 3:
                onNotFiveStars(3);
                break;
            case 4:
                onNotFiveStars(4);
                break;
            case 5:
                onFiveStars();
                break;
        }

        // Each layout logs under its own event key, with the star count as the label.
        if (isShowNewDialog) {
            Analytics.sendEventWithLabel(getContext(), KeyedStrings.decrypt(""), "" + rating);
        } else {
            Analytics.sendEventWithLabel(getContext(), KeyedStrings.decrypt(""),"" + rating);
        }
        getDialog().dismiss();
        PrefsManager.getInstance().putBoolean(PREFS_KEY_NOT_SHOW_AGAIN, true);
    }

    public static RateUs newInstance() {
        RateUs fragment = new RateUs();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void onFiveStars() {
        setNotShowAgain();
        Context context = getContext();

        // Starts a view intent whose URI ends with this app's package name; if no activity can
        // take it, a second intent with another package-based URI is started instead.
        Uri uri = Uri.parse(KeyedStrings.decrypt("") + context.getPackageName());
        Intent intent = new Intent(KeyedStrings.decrypt(""), uri);
        // NO_HISTORY keeps the opened screen off the back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it in a task of its own rather than on top of this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(KeyedStrings.decrypt(""), Uri.parse(KeyedStrings.decrypt("") + context.getPackageName())));
        }
    }

    private void onNotFiveStars(int rating) {
        DebugLog.log(TAG, KeyedStrings.decrypt("") + rating);
        // Sets the flag, then lets the user pick a handler for an intent built from a fixed scheme
        // and part, with a chooser titled by a string resource; the rating itself goes only to the
        // debug log.
        setNotShowAgain();
        Intent intent = new Intent(KeyedStrings.decrypt(""),
                Uri.fromParts(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""), null));
        getContext().startActivity(Intent.createChooser(intent, getContext().getResources().getString(R.string.jg)));
    }

    private void showRatingAnim(int level) {
        // Wraps an out-of-range level back into 1 to 5: 0 becomes 1, 6 becomes 2 and 7 becomes 3.
        if (level < 1 || level > 5) {
            level = level % 5 + 1;
        }
        try {
            StringBuffer sb = new StringBuffer(KeyedStrings.decrypt(""));
            sb.append(level).append(KeyedStrings.decrypt(""));
            String anim = sb.toString();
            // Skips playback when the animation view is absent or the activity is gone; any error
            // while loading the named animation is swallowed, so the dialog stays as it is.
            if (null != animView && !PackageUtils.isActivityGone(getActivity())) {
                animView.setAnimation(anim);
                animView.setRepeatCount(0);
                animView.playAnimation();
            }
        } catch (Exception e) {
        }

    }

    private void startAnim() {
        // Sweeps the stars in the older layout. The value runs linearly from 0 to 5.5 and is
        // truncated, so over 800 ms each star count holds for about 145 ms, and 5 stars show from
        // 5.0 to 5.5.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 5.5f);
        valueAnimator.setDuration(800);
        valueAnimator.setRepeatCount(ValueAnimator.RESTART);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = (float) animator.getAnimatedValue();
                Log.d(KeyedStrings.decrypt(""), KeyedStrings.decrypt("") + value);
                // The cast drops the fraction, so 2.9 shows 2 stars.
                ratingBar.setRating((int) value);
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the stars after the sweep so the bar is empty when the user picks.
                ratingBar.setRating(0);
            }
        });

        valueAnimator.start();
    }

    /**
     * 记录用户打开app次数
     */
    public void addAppOpenTimes() {
        // Reads the stored count, or 0 when it is absent, and stores that plus one; the first call
        // stores 1.
        int timesInt = PrefsManager.getInstance().getIntWithDefault(PREFS_KEY_OPEN_APP_TIMES, 0) + 1;
        DebugLog.log(TAG, KeyedStrings.decrypt("") + timesInt);
        PrefsManager.getInstance().putInt(PREFS_KEY_OPEN_APP_TIMES, timesInt);
    }

    /**
     * 通知清理次数是否为3的倍数
     */
    public boolean isNotifClean3Times() {
        int cleanTimes = PrefsManager.getInstance().getInt(PREFS_KEY_NOTIFICATION_CLEAN_TIMES );
        // True when the stored count divides by 3: 0, 3 and 6 give true, and 7 gives false.
        return cleanTimes % 3 == 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.jw);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view ;
        // Read on each view creation, so the layout and submit flow follow the remote value at
        // that moment.
        isShowNewDialog = AppConfig2.isNewRateDialog();
        if (isShowNewDialog) {
            view = inflater.inflate(R.layout.cx, container, false);
        } else {
            view = inflater.inflate(R.layout.cw, container, false);
        }

        ratingBar = view.findViewById(R.id.tc);
        ivCancel = view.findViewById(R.id.t8);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Closing without rating logs the current selection, which is 0 if nothing was
                // touched, and leaves the not-show-again flag unset.
                Analytics.sendEventWithLabel(getContext(), KeyedStrings.decrypt(""), "" + selectPosition);
                getDialog().dismiss();
            }
        });

        ratingBar.setOnRatingChangeListener(new CustomRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(int rating) {
                Log.d(KeyedStrings.decrypt(""), KeyedStrings.decrypt("") + rating);
                selectPosition = rating;
                // In the newer layout a touch only enables submit and previews the level; in the
                // older one it rates at once.
                if (isShowNewDialog) {
                    if (tvSubmit != null) {
                        tvSubmit.setEnabled(true);
                    }
                    showRatingAnim(rating);
                } else {
                    gotoRate(rating);
                }
            }
        });

        if (isShowNewDialog) {
            animView = view.findViewById(R.id.t9);
            // Opens the newer layout on the four-star animation before any choice is made.
            showRatingAnim(COUNT_WHEN_DIALOG_SHOW);

            tvSubmit = view.findViewById(R.id.a3z);
            if (tvSubmit != null) {
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);

                        // Ignores submit while nothing is chosen, that is while selectPosition is
                        // 0.
                        if (selectPosition > 0 && selectPosition <= 5) {
                            gotoRate(selectPosition);
                        }
                    }
                });
            }

            // Submit starts disabled and is enabled by the first star touch.
            tvSubmit.setEnabled(false);
        } else {
            startAnim();
        }

        Analytics.sendEventByKey(getContext(), KeyedStrings.decrypt(""));
        return view;
    }



    public void setNotShowAgain() {
        PrefsManager.getInstance().putBoolean(PREFS_KEY_NOT_SHOW_AGAIN, true);
    }

    public boolean showRateUsDialogIfMeetsConditions(Context context) {

        DebugLog.log(TAG, KeyedStrings.decrypt("") + DeviceUtils.getChannel(context));

        // Users on two channels, compared case-insensitively, never get the dialog; all others are
        // offered it until the not-show-again flag, which defaults to false, becomes true.
        if (DeviceUtils.getChannel(context).equalsIgnoreCase(KeyedStrings.decrypt(""))
                || DeviceUtils.getChannel(context).equalsIgnoreCase(KeyedStrings.decrypt(""))
        ) {
            return false;
        }
        if (!PrefsManager.getInstance().getBooleanWithDefault(PREFS_KEY_NOT_SHOW_AGAIN, false)) {
            return true;
        }
        return false;
    }
}
