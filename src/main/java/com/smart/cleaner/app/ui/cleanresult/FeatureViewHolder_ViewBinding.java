/*
 * Binds and unbinds the four FeatureViewHolder view fields by id. The constructor looks up each
 * view in source and casts it to its type; findRequiredViewAsType throws when an id is missing or
 * the view has another type, so a layout mismatch fails as soon as the holder is created.
 */
package com.smart.cleaner.app.ui.cleanresult;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.cleaner.KeyedStrings;

public class FeatureViewHolder_ViewBinding implements Unbinder {
    private FeatureViewHolder target;

    @UiThread
    public FeatureViewHolder_ViewBinding(FeatureViewHolder target, View source) {
        this.target = target;

        target.mAppIcon = Utils.findRequiredViewAsType(source, R.id.icon, KeyedStrings.decrypt(""), ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, com.tool.fast.smart.cleaner.R.id.a34, KeyedStrings.decrypt(""), TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, com.tool.fast.smart.cleaner.R.id.a2i, KeyedStrings.decrypt(""), TextView.class);
        target.tvAction = Utils.findRequiredViewAsType(source, com.tool.fast.smart.cleaner.R.id.a2e, KeyedStrings.decrypt(""), TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The stored target is cleared before the view fields, so a second unbind call finds null
        // here and throws IllegalStateException instead of clearing twice.
        FeatureViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException(KeyedStrings.decrypt(""));
        }
        this.target = null;

        target.mAppIcon = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.tvAction = null;

    }
}
