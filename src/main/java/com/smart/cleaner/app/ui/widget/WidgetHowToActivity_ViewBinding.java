package com.smart.cleaner.app.ui.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.cleaner.KeyedStrings;
import com.tool.fast.smart.cleaner.R;

public class WidgetHowToActivity_ViewBinding implements Unbinder {
    private WidgetHowToActivity target;

    @UiThread
    public WidgetHowToActivity_ViewBinding(WidgetHowToActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WidgetHowToActivity_ViewBinding(WidgetHowToActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.a1m, KeyedStrings.decrypt(""), Toolbar.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.ui, KeyedStrings.decrypt(""), ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WidgetHowToActivity target = this.target;
        if (target == null) throw new IllegalStateException(KeyedStrings.decrypt(""));
        this.target = null;
        target.toolbar = null;
        target.rootLayout = null;
    }
}
