/*
 * Binds the nine view fields of ClipboardManagerActivity and sends clicks on the select-all
 * checkbox and the delete button to onSelectAllClick and onDeleteClick. unbind nulls all nine
 * fields and detaches both listeners. It can run only once, because it clears its target first.
 */
package com.smart.cleaner.app.ui.clipboardmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.cleaner.KeyedStrings;
import com.tool.fast.smart.cleaner.R;

public class ClipboardManagerActivity_ViewBinding implements Unbinder {
  private ClipboardManagerActivity target;

  private View selectAllView;

  private View deleteView;

  @UiThread
  public ClipboardManagerActivity_ViewBinding(ClipboardManagerActivity target) {
    // Uses the window's decor view, so setContentView must already have run; initView calls
    // ButterKnife.bind(this) right after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClipboardManagerActivity_ViewBinding(final ClipboardManagerActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.a1m, KeyedStrings.decrypt(""), Toolbar.class);
    // The view with id o1 is looked up once and serves both as the CheckBox field and as the click
    // target, so both refer to the same view.
    view = Utils.findRequiredView(source, R.id.o1, KeyedStrings.decrypt(""));
    // castView fails if the view found under o1 is not a CheckBox.
    target.iv_selectAll = Utils.castView(view, R.id.o1, KeyedStrings.decrypt(""), CheckBox.class);
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectAllClick(p0);
      }
    });
    target.tv_selectAll = Utils.findRequiredViewAsType(source, R.id.a3s, KeyedStrings.decrypt(""), TextView.class);
    // The RecyclerView id comes from the androidx legacy preference library's R class, matching
    // the @BindView in the activity.
    target.recyclerView = Utils.findRequiredViewAsType(source, androidx.legacy.preference.R.id.recycler_view, KeyedStrings.decrypt(""), RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.f6, KeyedStrings.decrypt(""));
    // The same view with id f6 becomes btn_delete, which setDeleteBtn enables and disables, and
    // the target of the delete click below.
    target.btn_delete = Utils.castView(view, R.id.f6, KeyedStrings.decrypt(""), Button.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick(p0);
      }
    });
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.in, KeyedStrings.decrypt(""), LinearLayout.class);
    target.clipboardDataLayout = Utils.findRequiredViewAsType(source, R.id.gk, KeyedStrings.decrypt(""), ViewGroup.class);
    target.tv_clipboard_empty = Utils.findRequiredViewAsType(source, R.id.a3f, KeyedStrings.decrypt(""), TextView.class);
    target.clipboard_size_tv = Utils.findRequiredViewAsType(source, R.id.gl, KeyedStrings.decrypt(""), TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClipboardManagerActivity target = this.target;
    // Throws on a second call, since target is cleared just below.
    if (target == null) throw new IllegalStateException(KeyedStrings.decrypt(""));
    this.target = null;

    target.toolbar = null;
    target.iv_selectAll = null;
    target.tv_selectAll = null;
    target.recyclerView = null;
    target.btn_delete = null;
    target.emptyContainer = null;
    target.clipboardDataLayout = null;
    target.tv_clipboard_empty = null;
    target.clipboard_size_tv = null;

    // selectAllView and deleteView are kept for this step, because the target's fields have
    // already been nulled.
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
