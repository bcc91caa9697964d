/*
 * Binds three views of ClipboardSettingActivity into its fields and clears them again. A
 * constructor looks each view up under a root view and assigns it to the matching field of the
 * target; unbind drops the target and nulls the same fields, and may run only once.
 */
package com.smart.cleaner.app.ui.clipboardmanager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.cleaner.KeyedStrings;
import com.tool.fast.smart.cleaner.R;

public class ClipboardSettingActivity_ViewBinding implements Unbinder {
  private ClipboardSettingActivity target;

  @UiThread
  public ClipboardSettingActivity_ViewBinding(ClipboardSettingActivity target) {
    // Without an explicit root, lookups run against the window's decor view, so the activity's
    // content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClipboardSettingActivity_ViewBinding(ClipboardSettingActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.a1m, KeyedStrings.decrypt(""), Toolbar.class);
    target.tv_clipboardEnableText = Utils.findRequiredViewAsType(source, R.id.a3g, KeyedStrings.decrypt(""), TextView.class);
    target.clipboard_switch = Utils.findRequiredViewAsType(source, R.id.gm, KeyedStrings.decrypt(""), SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClipboardSettingActivity target = this.target;
    // A second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException(KeyedStrings.decrypt(""));
    this.target = null;

    target.toolbar = null;
    target.tv_clipboardEnableText = null;
    target.clipboard_switch = null;
  }
}
