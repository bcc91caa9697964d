/*
 * Binds MineFragment's fields and click handlers to views found under a given root, and undoes all
 * of it in unbind. The constructor looks up two typed fields and five clickable views through
 * required lookups and sends every click to the fragment's onClick through a debouncing listener;
 * unbind clears the fragment fields and listeners, and may run only once.
 */
package com.smart.cleaner.app.ui.main.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.cleaner.KeyedStrings;
import com.tool.fast.smart.cleaner.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View kView;
  private View tbView;
  private View s0View;
  private View b1View;

  private View l6View;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment fragment, View source) {
    this.target = fragment;

    // Required lookups throw IllegalStateException when the ID is missing or the view has the
    // wrong type, so an unsuitable layout fails at bind time.
    fragment.totalSpace = Utils.findRequiredViewAsType(source, R.id.pp, KeyedStrings.decrypt(""), TextView.class);
    fragment.noAdLayout = Utils.findRequiredViewAsType(source, R.id.r1, KeyedStrings.decrypt(""), ViewGroup.class);
    kView = Utils.findRequiredView(source, R.id.k_, KeyedStrings.decrypt(""));
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // rapid taps run onClick once.
    kView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    tbView = Utils.findRequiredView(source, R.id.tb, KeyedStrings.decrypt(""));
    tbView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    s0View = Utils.findRequiredView(source, R.id.s0, KeyedStrings.decrypt(""));
    s0View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    b1View = Utils.findRequiredView(source, R.id.b1, KeyedStrings.decrypt(""));
    b1View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });

      l6View = Utils.findRequiredView(source, R.id.l6, KeyedStrings.decrypt(""));
      l6View.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              fragment.onClick(v);
          }
      });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException(KeyedStrings.decrypt(""));
    this.target = null;

    target.totalSpace = null;
    target.noAdLayout = null;

    // The anonymous listeners capture the fragment, so removing them keeps these views from
    // holding it after unbinding.
    kView.setOnClickListener(null);
    kView = null;
    tbView.setOnClickListener(null);
    tbView = null;
    s0View.setOnClickListener(null);
    s0View = null;

    b1View.setOnClickListener(null);
    b1View = null;

    l6View.setOnClickListener(null);
    l6View = null;
  }
}
