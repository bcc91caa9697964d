/*
 * ButterKnife binding for SecurityAdViewHolder: the constructor finds the ad container in the
 * given item view and stores it in the holder's field, and unbind clears that field and the
 * target.
 */
package com.smart.cleaner.vip.security.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.cleaner.KeyedStrings;
import com.tool.fast.smart.cleaner.R;

public class SecurityAdViewHolder_ViewBinding implements Unbinder {
  private SecurityAdViewHolder target;

  @UiThread
  public SecurityAdViewHolder_ViewBinding(SecurityAdViewHolder target, View source) {
    this.target = target;

    // Throws if R.id.or is absent or is not a LinearLayout, before the holder constructor goes on
    // to use mAdContainer.
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.or, KeyedStrings.decrypt(""), LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityAdViewHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException(KeyedStrings.decrypt(""));
    this.target = null;

    target.mAdContainer = null;
  }
}
