/*
 * Looks up FeatureGuideActivity's views under a root view, assigns them to the activity's fields,
 * and forwards debounced clicks on one more view to onCleanClick; unbind undoes all of it. Build
 * it on the UI thread once the activity's layout is in place, and call unbind once when the
 * activity no longer needs its views.
 */
package com.smart.cleaner.app.ui.featureguide.feature;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.smart.cleaner.KeyedStrings;
import com.tool.fast.smart.cleaner.R;

public class FeatureGuideActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind runs. Null afterwards marks the binding as released, so a second unbind
   * throws.
   */
  private FeatureGuideActivity target;

  /**
   * Kept so unbind can detach the click listener, since the activity has no field for this view.
   */
  private View viewClean;

  @UiThread
  public FeatureGuideActivity_ViewBinding(FeatureGuideActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeatureGuideActivity_ViewBinding(final FeatureGuideActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // mismatch fails here at bind time rather than later on use.
    target.mRootContainer = Utils.findRequiredViewAsType(source, R.id.uh, KeyedStrings.decrypt(""), LinearLayout.class);
    target.mInfoContainer = Utils.findRequiredViewAsType(source, R.id.ed, KeyedStrings.decrypt(""), RelativeLayout.class);
    target.mIcYes = Utils.findRequiredViewAsType(source, R.id.mg, KeyedStrings.decrypt(""), LottieAnimationView.class);
    target.mScanResult = Utils.findRequiredViewAsType(source, R.id.xd, KeyedStrings.decrypt(""), TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.a1m, KeyedStrings.decrypt(""), Toolbar.class);
    target.linContent = Utils.findRequiredViewAsType(source, R.id.oq, KeyedStrings.decrypt(""), LinearLayout.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.ua, KeyedStrings.decrypt(""), RelativeLayout.class);
    target.ic_content = Utils.findRequiredViewAsType(source, R.id.me, KeyedStrings.decrypt(""), ImageView.class);
    target.ic_logo = Utils.findRequiredViewAsType(source, R.id.mf, KeyedStrings.decrypt(""), ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.a34, KeyedStrings.decrypt(""), TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.a32, KeyedStrings.decrypt(""), TextView.class);
    // This view is only looked up for its click and is not assigned to any activity field.
    view = Utils.findRequiredView(source, R.id.a33, KeyedStrings.decrypt(""));
    viewClean = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so a double tap calls onCleanClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleanClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeatureGuideActivity target = this.target;
    // Guards against unbinding twice or unbinding after release.
    if (target == null) throw new IllegalStateException(KeyedStrings.decrypt(""));
    this.target = null;

    target.mRootContainer = null;
    target.mInfoContainer = null;
    target.mIcYes = null;
    target.mScanResult = null;
    target.mToolbar = null;
    target.linContent = null;
    target.rlContent = null;
    target.ic_content = null;
    target.ic_logo = null;
    target.tvTitle = null;
    target.tvSubTitle = null;

    // Clearing the listener drops the anonymous listener's reference to target, so the view no
    // longer keeps the activity reachable.
    viewClean.setOnClickListener(null);
    viewClean = null;
  }
}
