/*
 * Binds four IntFeatureGuideActivity fields from the decor view or a given root and routes
 * debounced clicks on two views to onCleanClick and onCloseClick. As with other bindings,
 * construct it after the layout is set and call unbind exactly once.
 */
package com.smart.cleaner.app.ui.featureguide.feature;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.cleaner.KeyedStrings;
import com.tool.fast.smart.cleaner.R;

public class IntFeatureGuideActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a repeated unbind throw.
   */
  private IntFeatureGuideActivity target;

  /**
   * The confirm and close views are kept here so unbind can remove their listeners.
   */
  private View viewClean;

  private View viewClose;

  @UiThread
  public IntFeatureGuideActivity_ViewBinding(IntFeatureGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntFeatureGuideActivity_ViewBinding(final IntFeatureGuideActivity target, View source) {
    this.target = target;

    View view;
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.a32, KeyedStrings.decrypt(""), TextView.class);
    target.rlApps = Utils.findRequiredViewAsType(source, R.id.u_, KeyedStrings.decrypt(""), RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.a33, KeyedStrings.decrypt(""));
    // The same view becomes tvSure and the click target; castView throws if it is not a TextView.
    target.tvSure = Utils.castView(view, R.id.a33, KeyedStrings.decrypt(""), TextView.class);
    viewClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleanClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.a34, KeyedStrings.decrypt(""), TextView.class);
    // The close view is bound only for its click and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.gp, KeyedStrings.decrypt(""));
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntFeatureGuideActivity target = this.target;
    // Rejects a second unbind.
    if (target == null) throw new IllegalStateException(KeyedStrings.decrypt(""));
    this.target = null;

    target.tvSubTitle = null;
    target.rlApps = null;
    target.tvSure = null;
    target.tvTitle = null;

    // Removing both listeners releases their references to target, so the views no longer keep the
    // activity reachable.
    viewClean.setOnClickListener(null);
    viewClean = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
