/*
 * Binds four views of NotificationGuideActivity by id into its fields and clears them again on
 * unbind. The one-argument constructor searches the window's decor view, so the content view must
 * already be set. Each lookup goes through findRequiredViewAsType, which throws if the view is
 * missing or has another type.
 */
package com.smart.cleaner.app.ui.permissionguide;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.smart.cleaner.KeyedStrings;
import com.tool.fast.smart.cleaner.R;

public class NotificationGuideActivity_ViewBinding implements Unbinder {
    private NotificationGuideActivity target;

    @UiThread
    public NotificationGuideActivity_ViewBinding(NotificationGuideActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NotificationGuideActivity_ViewBinding(NotificationGuideActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.a1m, KeyedStrings.decrypt(""), Toolbar.class);
        target.allowBtn = Utils.findRequiredViewAsType(source, R.id.f8, KeyedStrings.decrypt(""), TextView.class);
        target.animationView = Utils.findRequiredViewAsType(source, R.id.rf, KeyedStrings.decrypt(""), LottieAnimationView.class);
        target.tvResult = Utils.findRequiredViewAsType(source, R.id.a2y, KeyedStrings.decrypt(""), TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationGuideActivity target = this.target;
        // The first unbind sets target to null, so a second call throws here.
        if (target == null) throw new IllegalStateException(KeyedStrings.decrypt(""));
        this.target = null;

        // Setting the fields to null drops the activity's references to the views.
        target.toolbar = null;
        target.allowBtn = null;
        target.animationView = null;
        target.tvResult = null;
    }
}
