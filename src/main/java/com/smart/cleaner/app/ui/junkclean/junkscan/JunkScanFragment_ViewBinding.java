/*
 * Binds the four views JunkScanFragment uses into its fields by id, and clears those fields again
 * on unbind.
 */
package com.smart.cleaner.app.ui.junkclean.junkscan;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.cleaner.KeyedStrings;
import com.tool.fast.smart.cleaner.R;

public class JunkScanFragment_ViewBinding implements Unbinder {
  private JunkScanFragment target;

  @UiThread
  public JunkScanFragment_ViewBinding(JunkScanFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the inflated layout or the view has another
    // type, so binding fails at once instead of leaving a field null.
    target.mJunkSizeTextView = Utils.findRequiredViewAsType(source, R.id.o_, KeyedStrings.decrypt(""), TextView.class);
    target.mJunkSizeUnitTextView = Utils.findRequiredViewAsType(source, R.id.oa, KeyedStrings.decrypt(""), TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, androidx.legacy.preference.R.id.recycler_view, KeyedStrings.decrypt(""), RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.sy, KeyedStrings.decrypt(""), ProgressBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    JunkScanFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException(KeyedStrings.decrypt(""));
    this.target = null;

    target.mJunkSizeTextView = null;
    target.mJunkSizeUnitTextView = null;
    target.mRecyclerView = null;
    target.mProgress = null;
  }
}
