/*
 * Fills the four view fields of a JunkScanViewHolder from its row view and clears them on unbind.
 * ButterKnife.bind in the holder's constructor finds this class by name.
 * Utils.findRequiredViewAsType throws when a view with the id is absent or is not of the expected
 * class.
 */
package com.smart.cleaner.app.ui.junkclean.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.cleaner.KeyedStrings;

public class JunkScanViewHolder_ViewBinding implements Unbinder {
  private JunkScanViewHolder target;

  @UiThread
  public JunkScanViewHolder_ViewBinding(JunkScanViewHolder target, View source) {
    this.target = target;

    // These two ids come from butterknife.R, as in the holder.
    target.mAppIcon = Utils.findRequiredViewAsType(source, R.id.icon, KeyedStrings.decrypt(""), ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, KeyedStrings.decrypt(""), TextView.class);
    target.mYesImage = Utils.findRequiredViewAsType(source, com.tool.fast.smart.cleaner.R.id.a5y, KeyedStrings.decrypt(""), ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, com.tool.fast.smart.cleaner.R.id.sq, KeyedStrings.decrypt(""), ProgressBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    JunkScanViewHolder target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException(KeyedStrings.decrypt(""));
    this.target = null;

    target.mAppIcon = null;
    target.mTitle = null;
    target.mYesImage = null;
    target.mProgressBar = null;
  }
}
