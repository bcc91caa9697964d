/*
 * Binds the page-mode layout of PermissionGuideActivity: it looks up the four text views and two
 * image views, stores them in the activity's fields and routes the enable and cancel button clicks
 * to onEnableClick and onCancelClicked. unbind reverses this, clearing the fields and click
 * listeners so the views no longer point at the activity.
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

public class PermissionGuideActivity_ViewBinding implements Unbinder {
  private PermissionGuideActivity target;

  private View enableButton;

  private View cancelButton;

  @UiThread
  public PermissionGuideActivity_ViewBinding(PermissionGuideActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionGuideActivity_ViewBinding(final PermissionGuideActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must contain all six views.
    target.tv_topMsg1 = Utils.findRequiredViewAsType(source, R.id.a42, KeyedStrings.get(""), TextView.class);
    target.tv_topMsg2 = Utils.findRequiredViewAsType(source, R.id.a43, KeyedStrings.get(""), TextView.class);
    target.tv_bottomMsg1 = Utils.findRequiredViewAsType(source, R.id.a3c, KeyedStrings.get(""), TextView.class);
    target.tv_bottomMsg2 = Utils.findRequiredViewAsType(source, R.id.a3d, KeyedStrings.get(""), TextView.class);
    target.iv_top = Utils.findRequiredViewAsType(source, R.id.o2, KeyedStrings.get(""), ImageView.class);
    target.iv_center = Utils.findRequiredViewAsType(source, R.id.nv, KeyedStrings.get(""), ImageView.class);
    view = Utils.findRequiredView(source, R.id.f8, KeyedStrings.get(""));
    enableButton = view;
    // DebouncingOnClickListener drops a second click arriving in the same frame, so one tap cannot
    // start the settings flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnableClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.tradplus.crosspro.R.id.btn_cancel, KeyedStrings.get(""));
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionGuideActivity target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException(KeyedStrings.get(""));
    this.target = null;

    target.tv_topMsg1 = null;
    target.tv_topMsg2 = null;
    target.tv_bottomMsg1 = null;
    target.tv_bottomMsg2 = null;
    target.iv_top = null;
    target.iv_center = null;

    // Clearing the listeners drops the anonymous classes that still hold the activity.
    enableButton.setOnClickListener(null);
    enableButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
  }
}
