/*
 * Connects FunctionFragment's annotated fields and click handler to its inflated view. The
 * constructor finds the views by id, assigns recyclerView and noAdsBtn, and sets debounced
 * listeners on R.id.r5 and R.id.a5e that both call target.onclick. unbind clears all of it and may
 * run only once.
 */
package com.smart.cleaner.app.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.cleaner.KeyedStrings;
import com.tool.fast.smart.cleaner.R;

public class FunctionFragment_ViewBinding implements Unbinder {
  private FunctionFragment target;

  /**
   * Keeps the R.id.r5 view so unbind can clear its listener; the next field does the same for
   * R.id.a5e.
   */
  private View view2131362613;

  private View view2131363444;

  @UiThread
  public FunctionFragment_ViewBinding(final FunctionFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.tj, KeyedStrings.decrypt(""), RecyclerView.class);
    View view;
    // It is found as a plain View first so the same reference can hold the listener and be cast
    // for noAdsBtn.
    view = Utils.findRequiredView(source, R.id.r5, KeyedStrings.decrypt(""));
    target.noAdsBtn = Utils.castView(view, R.id.r5, KeyedStrings.decrypt(""), ImageView.class);
    view2131362613 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a5e, KeyedStrings.decrypt(""));
    view2131363444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FunctionFragment target = this.target;
    // A second call throws, because the line below clears target.
    if (target == null) throw new IllegalStateException(KeyedStrings.decrypt(""));
    this.target = null;

    target.recyclerView = null;
    target.noAdsBtn = null;

    // Clearing the listeners stops the views from holding the fragment through target.
    view2131362613.setOnClickListener(null);
    view2131362613 = null;
    view2131363444.setOnClickListener(null);
    view2131363444 = null;
  }
}
