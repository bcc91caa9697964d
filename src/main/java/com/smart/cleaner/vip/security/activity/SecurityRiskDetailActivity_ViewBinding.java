/*
 * ButterKnife binding for SecurityRiskDetailActivity. The constructor looks up the four annotated
 * views in the given source view and assigns them to the activity's fields, and unbind clears them
 * again. The one-argument constructor uses the window's decor view as the source, so it must run
 * after setContentView. unbind works once; a second call throws IllegalStateException because
 * target is already null.
 */
package com.smart.cleaner.vip.security.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.cleaner.KeyedStrings;
import com.tool.fast.smart.cleaner.R;

public class SecurityRiskDetailActivity_ViewBinding implements Unbinder {
  private SecurityRiskDetailActivity target;

  @UiThread
  public SecurityRiskDetailActivity_ViewBinding(SecurityRiskDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecurityRiskDetailActivity_ViewBinding(SecurityRiskDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the string
    // argument is the description used in that error.
    target.mRootContainer = Utils.findRequiredViewAsType(source, R.id.uh, KeyedStrings.decrypt(""), LinearLayout.class);
    target.mScanResult = Utils.findRequiredViewAsType(source, R.id.xf, KeyedStrings.decrypt(""), TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.a1m, KeyedStrings.decrypt(""), Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, androidx.legacy.preference.R.id.recycler_view, KeyedStrings.decrypt(""), RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityRiskDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException(KeyedStrings.decrypt(""));
    // target is cleared before the fields, so a repeat call fails the null check above.
    this.target = null;

    target.mRootContainer = null;
    target.mScanResult = null;
    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
