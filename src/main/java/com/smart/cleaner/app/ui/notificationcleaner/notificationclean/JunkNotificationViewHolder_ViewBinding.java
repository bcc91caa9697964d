/*
 * Assigns the holder's four view fields from the row layout and clears them again in unbind. Each
 * lookup goes through Utils.findRequiredViewAsType, which throws with the given description if the
 * id is absent or the view has another type. A layout lacking one of these ids therefore fails
 * when the row is bound, not when a field is first used.
 */
package com.smart.cleaner.app.ui.notificationcleaner.notificationclean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.cleaner.KeyedStrings;
import com.tool.fast.smart.cleaner.R;

public class JunkNotificationViewHolder_ViewBinding implements Unbinder {
  private JunkNotificationViewHolder target;

  @UiThread
  public JunkNotificationViewHolder_ViewBinding(JunkNotificationViewHolder target, View source) {
    this.target = target;

    target.mNotificationIcon = Utils.findRequiredViewAsType(source, R.id.rg, KeyedStrings.decrypt(""), ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.rm, KeyedStrings.decrypt(""), TextView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.rc, KeyedStrings.decrypt(""), TextView.class);
    target.mNotificationTime = Utils.findRequiredViewAsType(source, R.id.rl, KeyedStrings.decrypt(""), TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JunkNotificationViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException(KeyedStrings.decrypt(""));
    this.target = null;

    target.mNotificationIcon = null;
    target.mTitleView = null;
    target.mContentView = null;
    target.mNotificationTime = null;
  }
}
