/*
 * Binds JunkScanResultFragment's seven views by id and wires the clean button's clicks to
 * onCleanClick; unbind undoes both.
 */
package com.smart.cleaner.app.ui.junkclean.junkscanresult;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.smart.cleaner.KeyedStrings;
import com.tool.fast.smart.cleaner.R;

public class JunkScanResultFragment_ViewBinding implements Unbinder {
    private JunkScanResultFragment target;

    private View clickableView;

    @UiThread
    public JunkScanResultFragment_ViewBinding(final JunkScanResultFragment fragment, View source) {
        this.target = fragment;

        // Each required lookup throws if the id is missing or the view has another type, so
        // binding fails at once rather than leaving a field null.
        fragment.mJunkSizeTextView = Utils.findRequiredViewAsType(source, R.id.li, KeyedStrings.decrypt(""), TextView.class);
        fragment.mJunkSizeUnitTextView = Utils.findRequiredViewAsType(source, R.id.lj, KeyedStrings.decrypt(""), TextView.class);
        fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.tj, KeyedStrings.decrypt(""), RecyclerView.class);
        // The clean button is found as a plain View, kept for unbind, then cast to TextView for
        // the field.
        View view = Utils.findRequiredView(source, R.id.ii, KeyedStrings.decrypt(""));
        fragment.mJunkCleanBtn = Utils.castView(view, R.id.ii, KeyedStrings.decrypt(""), TextView.class);
        this.clickableView = view;
        // DebouncingOnClickListener drops further clicks until the main thread has handled the
        // first one, so a fast double tap calls onCleanClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onCleanClick(p0);
            }
        });
        fragment.mAnimLayout = Utils.findRequiredViewAsType(source, R.id.cm, KeyedStrings.decrypt(""), ViewGroup.class);
        fragment.mHeaderContainer = Utils.findRequiredViewAsType(source, R.id.lh, KeyedStrings.decrypt(""), ViewGroup.class);
        fragment.mCleanAnim = Utils.findRequiredViewAsType(source, R.id.g9, KeyedStrings.decrypt(""), LottieAnimationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JunkScanResultFragment fragment = this.target;
        // Calling unbind twice throws, because the first call clears target.
        if (fragment == null) {
            throw new IllegalStateException(KeyedStrings.decrypt(""));
        }
        this.target = null;

        fragment.mJunkSizeTextView = null;
        fragment.mJunkSizeUnitTextView = null;
        fragment.mRecyclerView = null;
        fragment.mJunkCleanBtn = null;
        fragment.mAnimLayout = null;
        fragment.mHeaderContainer = null;
        fragment.mCleanAnim = null;

        // Removing the listener stops the button from calling into a fragment whose views have
        // been released.
        this.clickableView.setOnClickListener(null);
        this.clickableView = null;
    }
}
