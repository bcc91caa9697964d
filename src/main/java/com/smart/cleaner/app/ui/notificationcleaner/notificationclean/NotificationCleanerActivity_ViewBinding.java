/*
 * Binds the activity's recycler view, clean button and toolbar from its layout, and routes the
 * button's clicks to onCleanBtnClick; unbind undoes both. The imported R is the
 * androidx.legacy.preference one, which supplies the recycler view id, so the app's own ids are
 * written fully qualified.
 */
package com.smart.cleaner.app.ui.notificationcleaner.notificationclean;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.legacy.preference.R;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.cleaner.KeyedStrings;

public class NotificationCleanerActivity_ViewBinding implements Unbinder {
  private NotificationCleanerActivity target;

  private View cleanBtnView;

  @UiThread
  public NotificationCleanerActivity_ViewBinding(NotificationCleanerActivity target) {
    // Without an explicit root, lookups start from the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationCleanerActivity_ViewBinding(final NotificationCleanerActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, KeyedStrings.decrypt(""), RecyclerView.class);
    view = Utils.findRequiredView(source, com.tool.fast.smart.cleaner.R.id.g8, KeyedStrings.decrypt(""));
    target.mCleanBtn = Utils.castView(view, com.tool.fast.smart.cleaner.R.id.g8, KeyedStrings.decrypt(""), TextView.class);
    cleanBtnView = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after the previous one, so a
    // double tap does not start two cleans.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleanBtnClick(p0);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, com.tool.fast.smart.cleaner.R.id.a1m, KeyedStrings.decrypt(""), Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationCleanerActivity target = this.target;
    if (target == null) throw new IllegalStateException(KeyedStrings.decrypt(""));
    this.target = null;

    target.mRecyclerView = null;
    target.mCleanBtn = null;
    target.mToolbar = null;

    // Removing the listener drops the button's reference back to the activity through the click
    // handler.
    cleanBtnView.setOnClickListener(null);
    cleanBtnView = null;
  }
}
