/*
 * Binds FeatureAdViewHolder's container to the view with id R.id.or under the item root, failing
 * if it is missing or of the wrong type. unbind() clears it, and a second call throws.
 */
package com.smart.cleaner.app.ui.cleanresult;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.cleaner.KeyedStrings;
import com.tool.fast.smart.cleaner.R;

public class FeatureAdViewHolder_ViewBinding implements Unbinder {
  private FeatureAdViewHolder target;

  @UiThread
  public FeatureAdViewHolder_ViewBinding(FeatureAdViewHolder holder, View source) {
    super();
    this.target = holder;
    holder.mAdContainer = Utils.findRequiredViewAsType(source, R.id.or, KeyedStrings.decrypt(""), LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeatureAdViewHolder target = this.target;
    if(target == null) {
      // target is nulled on the first unbind, so calling it again ends here.
      throw new IllegalStateException(KeyedStrings.decrypt(""));
    }

    this.target = null;
    target.mAdContainer = null;
  }
}
