/*
 * Connects WidgetActivity to its layout. It fills the toolbar and root fields and wires four
 * buttons: the how-to one to onClickMore and the three widget ones to the shared onClick, which
 * tells them apart by view id. unbind reverses all of it and may be called only once. The
 * single-argument constructor takes views from the activity's decor view, so the content must
 * already be set.
 */
package com.smart.cleaner.app.ui.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.cleaner.KeyedStrings;
import com.tool.fast.smart.cleaner.R;

public class WidgetActivity_ViewBinding implements Unbinder {
    private WidgetActivity target;

    private View moreView;
    private View smartCleanView;
    private View storageView;
    private View batteryView;

    @UiThread
    public WidgetActivity_ViewBinding(WidgetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WidgetActivity_ViewBinding(final WidgetActivity target, View source) {
        this.target = target;

        // A required lookup throws when the id is missing from the layout or the view has another
        // type, so a broken layout fails here rather than later.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.a1m, KeyedStrings.decrypt(""), Toolbar.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.ui, KeyedStrings.decrypt(""), ViewGroup.class);
        moreView = Utils.findRequiredView(source, R.id.q4, KeyedStrings.decrypt(""));
        // DebouncingOnClickListener drops a click that follows one just handled, so a quick double
        // tap does not run the handler twice.
        moreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMore(p0);
            }
        });
        smartCleanView = Utils.findRequiredView(source, R.id.bh, KeyedStrings.decrypt(""));
        smartCleanView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        storageView = Utils.findRequiredView(source, R.id.bi, KeyedStrings.decrypt(""));
        storageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        batteryView = Utils.findRequiredView(source, R.id.bj, KeyedStrings.decrypt(""));
        batteryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WidgetActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException(KeyedStrings.decrypt(""));
        this.target = null;
        target.toolbar = null;
        target.rootLayout = null;
        // The listeners are cleared because their closures hold the activity, which would
        // otherwise stay reachable through the views.
        moreView.setOnClickListener(null);
        moreView = null;
        smartCleanView.setOnClickListener(null);
        smartCleanView = null;
        storageView.setOnClickListener(null);
        storageView = null;
        batteryView.setOnClickListener(null);
        batteryView = null;
    }
}
