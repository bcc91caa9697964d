/*
 * A popup sized to wrap its content view; tapping the content reports the click to the tracker and
 * shows a short toast.
 */
package com.smart.cleaner.app.ui.applock.gui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.bytedance.applog.tracker.Tracker;
import com.smart.cleaner.KeyedStrings;

public class HintPopupWindow extends PopupWindow implements View.OnClickListener
{

    public HintPopupWindow(View contentView, Activity activity, String details, final boolean notification)
    {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The click is reported to the analytics tracker before the toast is shown.
        Tracker.onClick(view);

        Toast.makeText(view.getContext(), KeyedStrings.decrypt("FQITFREX"), Toast.LENGTH_SHORT).show();
    }
}
