/*
 * Binds the views of a PrivacyPhotoHomeActivity into the activity's fields and routes clicks on
 * two views to the activity's onClick. unbind undoes all of it. The constructor looks up each view
 * by id under one root view and casts the typed ones. It keeps the two clickable views so that
 * unbind can detach their listeners later. unbind may run only once after construction, because
 * the first call clears target and a second call throws.
 */
package com.smart.cleaner.app.ui.privatePhoto.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.cleaner.KeyedStrings;
import com.tool.fast.smart.cleaner.R;

public class PrivacyPhotoHomeActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind, so null means the binding has already been
     * released.
     */
    private PrivacyPhotoHomeActivity target;

    /**
     * Kept only so that unbind can remove the click listener attached to this view.
     */
    private View seView;

    private View a4rView;

    @UiThread
    public PrivacyPhotoHomeActivity_ViewBinding(PrivacyPhotoHomeActivity target) {
        // Uses the window's decor view as the search root, so any id in the activity's content can
        // be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PrivacyPhotoHomeActivity_ViewBinding(final PrivacyPhotoHomeActivity activity, View source) {
        this.target = activity;

        View view;
        // findRequiredView throws when the id is absent instead of returning null, so every field
        // assigned here is non-null once the constructor returns.
        view = Utils.findRequiredView(source, R.id.x3, KeyedStrings.decrypt(""));
        activity.mViewPager = Utils.castView(view, R.id.x3, KeyedStrings.decrypt(""), ViewPager.class);
        view = Utils.findRequiredView(source, R.id.sf, KeyedStrings.decrypt(""));
        activity.mPhotoTv = Utils.castView(view, R.id.sf, KeyedStrings.decrypt(""), TextView.class);
        view = Utils.findRequiredView(source, R.id.sd, KeyedStrings.decrypt(""));
        // The line views need no cast because the fields are plain View.
        activity.mPhotoLine = view;
        view = Utils.findRequiredView(source, R.id.a4s, KeyedStrings.decrypt(""));
        activity.mVideoTv = Utils.castView(view, R.id.a4s, KeyedStrings.decrypt(""), TextView.class);
        view = Utils.findRequiredView(source, R.id.a4q, KeyedStrings.decrypt(""));
        activity.mVideoLine = view;
        view = Utils.findRequiredView(source, R.id.se, KeyedStrings.decrypt(""));
        this.seView = view;
        // A debouncing listener drops clicks that arrive in quick succession, so activity.onClick
        // runs once per burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.a4r, KeyedStrings.decrypt(""));
        this.a4rView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PrivacyPhotoHomeActivity target = this.target;
        // A second unbind lands here, because the first call nulled target.
        if (target == null) {
            throw new IllegalStateException(KeyedStrings.decrypt(""));
        }
        this.target = null;

        target.mViewPager = null;
        target.mPhotoTv = null;
        target.mPhotoLine = null;
        target.mVideoTv = null;
        target.mVideoLine = null;

        // Removing the listeners drops the anonymous listeners' references to the activity.
        this.seView.setOnClickListener(null);
        this.seView = null;
        this.a4rView.setOnClickListener(null);
        this.a4rView = null;
    }
}
