/*
 * Binds JunkCleanActivity's toolbar and wrapper fields to their views by id, then clears them on
 * unbind. The one-argument constructor uses the window's decor view as the search root.
 * findRequiredViewAsType fails if a view is missing or of the wrong type.
 */
package com.smart.cleaner.app.ui.junkclean;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.cleaner.KeyedStrings;
import com.tool.fast.smart.cleaner.R;

public class JunkCleanActivity_ViewBinding implements Unbinder {
    private JunkCleanActivity target;

    @UiThread
    public JunkCleanActivity_ViewBinding(JunkCleanActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JunkCleanActivity_ViewBinding(JunkCleanActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.a1m, KeyedStrings.decrypt(""), Toolbar.class);
        target.rlWrapper = Utils.findRequiredViewAsType(source, R.id.ub, KeyedStrings.decrypt(""), RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JunkCleanActivity target = this.target;
        // The target is cleared below, so a second unbind call reaches this throw instead of
        // nulling fields twice.
        if (target == null) throw new IllegalStateException(KeyedStrings.decrypt(""));
        this.target = null;

        target.mToolbar = null;
        target.rlWrapper = null;
    }
}
