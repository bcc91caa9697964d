/*
 * Binds SmartMainActivity's pager and navigation bar by id through ButterKnife's Utils, which
 * rejects a missing view or one of the wrong type. unbind clears both fields again.
 */
package com.smart.cleaner.app.ui.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.main.view.BottomNavigationBar;
import com.tool.fast.smart.cleaner.R;

public class SmartMainActivity_ViewBinding implements Unbinder {
    private SmartMainActivity target;

    @UiThread
    public SmartMainActivity_ViewBinding(SmartMainActivity target) {
        // The one-argument form searches the activity's window decor view for both ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SmartMainActivity_ViewBinding(SmartMainActivity target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.a4t, KeyedStrings.decrypt(""), ViewPager.class);
        target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.ek, KeyedStrings.decrypt(""), BottomNavigationBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SmartMainActivity target = this.target;
        // Unbinding works once: the first call nulls target, so a second call throws.
        if (target == null) throw new IllegalStateException(KeyedStrings.decrypt(""));
        this.target = null;

        target.viewPager = null;
        target.bottomNavigationBar = null;
    }
}
