/*
 * Binds PrivacyConfirmActivity's view fields to views found by id under a root view, failing when
 * a required view is missing or has the wrong type. The four clickable views get debouncing
 * listeners that all forward to target.onClick, and each is kept in a field so unbind can detach
 * it. unbind clears every field and listener, and only one call is allowed; a second one throws.
 */
package com.smart.cleaner.app.ui.splash;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.smart.cleaner.KeyedStrings;
import com.tool.fast.smart.cleaner.R;

public class PrivacyConfirmActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state is how a repeated unbind is detected.
   */
  private PrivacyConfirmActivity target;

  private View openBtnClickView;

  private View adNoticeClickView;

  private View scanResultClickView;

  private View skipClickView;

  @UiThread
  public PrivacyConfirmActivity_ViewBinding(PrivacyConfirmActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyConfirmActivity_ViewBinding(final PrivacyConfirmActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent and castView then checks the type; the string
    // argument is the description used in those errors.
    view = Utils.findRequiredView(source, R.id.rt, KeyedStrings.decrypt(""));
    target.openBtn = Utils.castView(view, R.id.rt, KeyedStrings.decrypt(""), TextView.class);
    openBtnClickView = view;
    // The debouncing listener suppresses rapid repeated clicks, so a quick double tap does not run
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.privacyLayout = Utils.findRequiredViewAsType(source, R.id.so, KeyedStrings.decrypt(""), LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bd, KeyedStrings.decrypt(""));
    target.adNotice = Utils.castView(view, R.id.bd, KeyedStrings.decrypt(""), TextView.class);
    adNoticeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xh, KeyedStrings.decrypt(""));
    target.scanResultOpenBtn = Utils.castView(view, R.id.xh, KeyedStrings.decrypt(""), TextView.class);
    scanResultClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.fz, KeyedStrings.decrypt(""), AppCompatCheckBox.class);
    target.continueTip = Utils.findRequiredViewAsType(source, R.id.h3, KeyedStrings.decrypt(""), TextView.class);
    view = Utils.findRequiredView(source, R.id.yr, KeyedStrings.decrypt(""));
    target.skip = Utils.castView(view, R.id.yr, KeyedStrings.decrypt(""), TextView.class);
    skipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.junkSize = Utils.findRequiredViewAsType(source, R.id.o_, KeyedStrings.decrypt(""), TextView.class);
    target.junkScanningView = Utils.findRequiredViewAsType(source, R.id.o9, KeyedStrings.decrypt(""), LottieAnimationView.class);
    target.privacyConfirmLayout = Utils.findRequiredViewAsType(source, R.id.sn, KeyedStrings.decrypt(""), ViewGroup.class);
    target.actStartScanningLayout = Utils.findRequiredViewAsType(source, R.id.af, KeyedStrings.decrypt(""), ViewGroup.class);
    target.actStartScanResultLayout = Utils.findRequiredViewAsType(source, R.id.ag, KeyedStrings.decrypt(""), ViewGroup.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.sy, KeyedStrings.decrypt(""), ProgressBar.class);
  }

  /**
   * Reads target and nulls it before anything else, so a second call finds null and throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    PrivacyConfirmActivity target = this.target;
    if (target == null) throw new IllegalStateException(KeyedStrings.decrypt(""));
    this.target = null;

    target.openBtn = null;
    target.privacyLayout = null;
    target.adNotice = null;
    target.scanResultOpenBtn = null;
    target.checkBox = null;
    target.continueTip = null;
    target.skip = null;
    target.junkSize = null;
    target.junkScanningView = null;
    target.privacyConfirmLayout = null;
    target.actStartScanningLayout = null;
    target.actStartScanResultLayout = null;
    target.progressbar = null;

    // Listeners are removed through the kept view references, because the matching target fields
    // were just set to null.
    openBtnClickView.setOnClickListener(null);
    openBtnClickView = null;
    adNoticeClickView.setOnClickListener(null);
    adNoticeClickView = null;
    scanResultClickView.setOnClickListener(null);
    scanResultClickView = null;
    skipClickView.setOnClickListener(null);
    skipClickView = null;
  }
}
