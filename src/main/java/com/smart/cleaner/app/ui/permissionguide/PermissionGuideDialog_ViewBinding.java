/*
 * Binds PermissionGuideDialog to its inflated layout: it fills the image and two text fields and
 * forwards the cancel and enable clicks to onCancelClick and onEnableClick. unbind, called from
 * onDestroyView, clears those fields and listeners again.
 */
package com.smart.cleaner.app.ui.permissionguide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.cleaner.KeyedStrings;
import com.tool.fast.smart.cleaner.R;

public class PermissionGuideDialog_ViewBinding implements Unbinder {
  private PermissionGuideDialog target;

  private View cancelButton;

  private View enableButton;

  /**
   * Only the two-argument form exists, since the dialog binds against the view it inflates rather
   * than a window.
   */
  @UiThread
  public PermissionGuideDialog_ViewBinding(final PermissionGuideDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id or the view has a different type.
    target.iv_top = Utils.findRequiredViewAsType(source, R.id.o2, KeyedStrings.get(""), ImageView.class);
    target.tv_msg1 = Utils.findRequiredViewAsType(source, R.id.a3m, KeyedStrings.get(""), TextView.class);
    target.tv_msg2 = Utils.findRequiredViewAsType(source, R.id.a3n, KeyedStrings.get(""), TextView.class);
    view = Utils.findRequiredView(source, com.tradplus.crosspro.R.id.btn_cancel, KeyedStrings.get(""));
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.f8, KeyedStrings.get(""));
    enableButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnableClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionGuideDialog target = this.target;
    // Throws on a second unbind because the first clears target; onDestroyView calls it once per
    // bound view.
    if (target == null) throw new IllegalStateException(KeyedStrings.get(""));
    this.target = null;

    target.iv_top = null;
    target.tv_msg1 = null;
    target.tv_msg2 = null;

    // Removing the listeners breaks their reference to the dialog fragment.
    cancelButton.setOnClickListener(null);
    cancelButton = null;
    enableButton.setOnClickListener(null);
    enableButton = null;
  }
}
