/*
 * Connects AppManagerDetailActivity's toolbar and floating button fields to views under a root
 * view, by default the window's decor view, and clears them on unbind. Both lookups must find a
 * view of the expected type. unbind nulls the fields and the target, so calling it twice throws
 * IllegalStateException.
 */
package com.smart.cleaner.app.ui.appmanager;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.smart.cleaner.KeyedStrings;
import com.tool.fast.smart.cleaner.R;

public class AppManagerDetailActivity_ViewBinding implements Unbinder {
    private AppManagerDetailActivity target;

    @UiThread
    public AppManagerDetailActivity_ViewBinding(AppManagerDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppManagerDetailActivity_ViewBinding(AppManagerDetailActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.i8, KeyedStrings.decrypt(""), Toolbar.class);
        target.fab = Utils.findRequiredViewAsType(source, R.id.k9, KeyedStrings.decrypt(""), FloatingActionButton.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AppManagerDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException(KeyedStrings.decrypt(""));
        // Clearing target first makes any later unbind fail at the check above.
        this.target = null;

        target.mToolbar = null;
        target.fab = null;
    }
}
