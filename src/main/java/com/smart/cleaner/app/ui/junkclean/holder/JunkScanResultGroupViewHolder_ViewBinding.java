/*
 * Fills the five view fields of a JunkScanResultGroupViewHolder from its row view and clears them
 * on unbind. ButterKnife.bind in the holder's constructor finds this class by name.
 * Utils.findRequiredViewAsType throws when a view with the id is absent or is not of the expected
 * class, so a layout missing any of these ids fails here.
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

public class JunkScanResultGroupViewHolder_ViewBinding implements Unbinder {
  private JunkScanResultGroupViewHolder target;

  @UiThread
  public JunkScanResultGroupViewHolder_ViewBinding(JunkScanResultGroupViewHolder target, View source) {
    this.target = target;

    target.mArrow = Utils.findRequiredViewAsType(source, R.id.de, KeyedStrings.decrypt(""), ImageView.class);
    target.mJunkTypeName = Utils.findRequiredViewAsType(source, R.id.ob, KeyedStrings.decrypt(""), TextView.class);
    target.mJunkItemCount = Utils.findRequiredViewAsType(source, R.id.o4, KeyedStrings.decrypt(""), TextView.class);
    target.mTotalSize = Utils.findRequiredViewAsType(source, R.id.a23, KeyedStrings.decrypt(""), TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.fz, KeyedStrings.decrypt(""), AppCompatCheckBox.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    JunkScanResultGroupViewHolder target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException(KeyedStrings.decrypt(""));
    this.target = null;

    // Clearing the fields drops the holder's references to the row's views.
    target.mArrow = null;
    target.mJunkTypeName = null;
    target.mJunkItemCount = null;
    target.mTotalSize = null;
    target.mCheckBox = null;
  }
}
