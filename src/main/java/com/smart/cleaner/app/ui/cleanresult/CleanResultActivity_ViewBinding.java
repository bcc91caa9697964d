/*
 * Wires CleanResultActivity's bound fields to views found under a given root, and sends
 * close-button clicks, with repeats dropped, to activity.onClick. unbind() clears each field and
 * the click listener. It throws if called a second time.
 */
package com.smart.cleaner.app.ui.cleanresult;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.smart.cleaner.KeyedStrings;
import com.tool.fast.smart.cleaner.R;

public class CleanResultActivity_ViewBinding implements Unbinder {
  private CleanResultActivity target;

  private View closeBtnView;

  @UiThread
  public CleanResultActivity_ViewBinding(CleanResultActivity activity) {
    // Looks under the window's decor view, so setContentView must already have run, as initView
    // does.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public CleanResultActivity_ViewBinding(final CleanResultActivity activity, View source) {
    super();
    this.target = activity;
    // Each lookup throws if the id is missing or the view has the wrong type, so a layout without
    // one of these views fails at bind time.
    activity.mRootContainer = Utils.findRequiredViewAsType(source, R.id.uh, KeyedStrings.decrypt(""), LinearLayout.class);
    activity.mInfoContainer = Utils.findRequiredViewAsType(source, R.id.ed, KeyedStrings.decrypt(""), RelativeLayout.class);
    activity.mIcYes = Utils.findRequiredViewAsType(source, R.id.mg, KeyedStrings.decrypt(""), LottieAnimationView.class);
    activity.mScanResult = Utils.findRequiredViewAsType(source, R.id.xd, KeyedStrings.decrypt(""), TextView.class);
    activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.a1m, KeyedStrings.decrypt(""), Toolbar.class);
    activity.mAdContainer = Utils.findRequiredViewAsType(source, R.id.bm, KeyedStrings.decrypt(""), ViewGroup.class);
    activity.flWrapper = Utils.findRequiredViewAsType(source, R.id.ks, KeyedStrings.decrypt(""), FrameLayout.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(source, androidx.legacy.preference.R.id.recycler_view, KeyedStrings.decrypt(""), RecyclerView.class);
    // The close button is kept as a plain View so unbind can remove its listener after the field
    // has been cleared.
    View view = Utils.findRequiredView(source, R.id.gp, KeyedStrings.decrypt(""));
    activity.close_btn = Utils.castView(view, R.id.gp, KeyedStrings.decrypt(""), ImageView.class);
    this.closeBtnView = view;
    // The debouncing listener drops clicks that come too soon after the last one, so a double tap
    // calls onBackPressed only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CleanResultActivity target = this.target;
    // target is nulled below, so a second unbind lands here.
    if(target == null) {
      throw new IllegalStateException(KeyedStrings.decrypt(""));
    }

    this.target = null;
    target.mRootContainer = null;
    target.mInfoContainer = null;
    target.mIcYes = null;
    target.mScanResult = null;
    target.mToolbar = null;
    target.mAdContainer = null;
    target.flWrapper = null;
    target.mRecyclerView = null;
    target.close_btn = null;
    this.closeBtnView.setOnClickListener(null);
    this.closeBtnView = null;
  }
}
