/*
 * Fills the four view fields of a JunkScanResultChildViewHolder from its row view and clears them
 * again on unbind. ButterKnife.bind in the holder's constructor finds this class by name and runs
 * this constructor. Utils.findRequiredViewAsType throws when a view with the id is absent or is
 * not of the expected class.
 */
package com.smart.cleaner.app.ui.junkclean.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.cleaner.KeyedStrings;
import com.tool.fast.smart.cleaner.R;

public class JunkScanResultChildViewHolder_ViewBinding implements Unbinder {
  private JunkScanResultChildViewHolder target;

  @UiThread
  public JunkScanResultChildViewHolder_ViewBinding(JunkScanResultChildViewHolder target,
      View source) {
    this.target = target;

    target.mJunkIcon = Utils.findRequiredViewAsType(source, R.id.o5, KeyedStrings.decrypt(""), ImageView.class);
    target.mJunkName = Utils.findRequiredViewAsType(source, R.id.o6, KeyedStrings.decrypt(""), TextView.class);
    target.mJunkSize = Utils.findRequiredViewAsType(source, R.id.o_, KeyedStrings.decrypt(""), TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.fz, KeyedStrings.decrypt(""), AppCompatCheckBox.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    JunkScanResultChildViewHolder target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException(KeyedStrings.decrypt(""));
    this.target = null;

    // Clearing the fields drops the holder's references to the row's views.
    target.mJunkIcon = null;
    target.mJunkName = null;
    target.mJunkSize = null;
    target.mCheckBox = null;
  }
}
