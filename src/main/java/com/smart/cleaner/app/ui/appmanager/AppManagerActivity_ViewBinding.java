/*
 * Connects AppManagerActivity's annotated view fields to views under a root view and clears them
 * again. The one-argument constructor uses the activity window's decor view as that root. Each
 * lookup must find its id. unbind drops all four fields and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.smart.cleaner.app.ui.appmanager;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.cleaner.KeyedStrings;
import com.tool.fast.smart.cleaner.R;

public class AppManagerActivity_ViewBinding implements Unbinder {
    private AppManagerActivity target;

    @UiThread
    public AppManagerActivity_ViewBinding(AppManagerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppManagerActivity_ViewBinding(AppManagerActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.a1m, KeyedStrings.decrypt(""), Toolbar.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.sq, KeyedStrings.decrypt(""), ProgressBar.class);
        // The uninstall button is stored as a plain View, so no type cast is checked for it.
        target.unInstallBtn = Utils.findRequiredView(source, R.id.a47, KeyedStrings.decrypt(""));
        target.unInstallSizeTv = Utils.findRequiredViewAsType(source, R.id.a49, KeyedStrings.decrypt(""), TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AppManagerActivity target = this.target;
        if (target == null) throw new IllegalStateException(KeyedStrings.decrypt(""));
        this.target = null;

        target.mToolbar = null;
        target.progressBar = null;
        target.unInstallBtn = null;
        target.unInstallSizeTv = null;
    }
}
