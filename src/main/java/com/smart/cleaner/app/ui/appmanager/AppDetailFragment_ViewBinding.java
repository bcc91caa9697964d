/*
 * Connects AppDetailFragment's annotated view fields to views in its inflated layout and releases
 * them again. The constructor looks up each id under the given root and stores it, cast to the
 * field's type, in the fragment. unbind clears those fields so the fragment holds no views after
 * its layout goes away. The binding keeps the fragment only until the first unbind, and a second
 * call throws IllegalStateException.
 */
package com.smart.cleaner.app.ui.appmanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.cleaner.KeyedStrings;
import com.tool.fast.smart.cleaner.R;

public class AppDetailFragment_ViewBinding implements Unbinder {
    private AppDetailFragment target;

    @UiThread
    public AppDetailFragment_ViewBinding(AppDetailFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails rather than returning null when an id is missing or has
        // another type, so each field is set after construction.
        target.iconImage = Utils.findRequiredViewAsType(source, R.id.cv, KeyedStrings.decrypt(""), ImageView.class);
        target.appNameView = Utils.findRequiredViewAsType(source, R.id.d2, KeyedStrings.decrypt(""), TextView.class);
        target.versionView = Utils.findRequiredViewAsType(source, R.id.d9, KeyedStrings.decrypt(""), TextView.class);
        target.sizeView = Utils.findRequiredViewAsType(source, R.id.d7, KeyedStrings.decrypt(""), TextView.class);
        target.packageView = Utils.findRequiredViewAsType(source, R.id.d4, KeyedStrings.decrypt(""), TextView.class);
        target.dateView = Utils.findRequiredViewAsType(source, R.id.cu, KeyedStrings.decrypt(""), TextView.class);
        target.versionContainer = Utils.findRequiredViewAsType(source, R.id.a4m, KeyedStrings.decrypt(""), LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AppDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException(KeyedStrings.decrypt(""));
        // target is cleared before the fields, so any later unbind hits the check above.
        this.target = null;

        target.iconImage = null;
        target.appNameView = null;
        target.versionView = null;
        target.sizeView = null;
        target.packageView = null;
        target.dateView = null;
        target.versionContainer = null;
    }
}
