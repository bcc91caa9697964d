/*
 * Binds SmartSplashActivity's views: the constructor finds five required views by id and writes
 * them into the activity's package-visible fields. unbind clears them. The one-argument
 * constructor searches the window's decor view, so the content view must already be set.
 */
package com.smart.cleaner.app.ui.splash;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.smart.cleaner.KeyedStrings;
import com.tool.fast.smart.cleaner.R;

public class SmartSplashActivity_ViewBinding implements Unbinder {
    private SmartSplashActivity target;

    @UiThread
    public SmartSplashActivity_ViewBinding(SmartSplashActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SmartSplashActivity_ViewBinding(SmartSplashActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent or the view has another type; the
        // string argument describes the field in that failure.
        target.appName = Utils.findRequiredViewAsType(source, R.id.d2, KeyedStrings.decrypt(""), TextView.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.sy, KeyedStrings.decrypt(""), ProgressBar.class);
        target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.z9, KeyedStrings.decrypt(""), LottieAnimationView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.ui, KeyedStrings.decrypt(""), ViewGroup.class);
        target.bgImage = Utils.findRequiredViewAsType(source, R.id.e7, KeyedStrings.decrypt(""), ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SmartSplashActivity target = this.target;
        // A second unbind call throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException(KeyedStrings.decrypt(""));
        this.target = null;

        target.appName = null;
        target.progressbar = null;
        target.lottieAnimationView = null;
        target.rootLayout = null;
        target.bgImage = null;
    }
}
