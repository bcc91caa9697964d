package com.smart.cleaner.app.ui.widgets;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;

/** A LinearLayoutManager whose list grows with its items up to a maximum height (dp), then scrolls. */
public class MaxHeightLinearLayoutManager extends LinearLayoutManager {
    private final int maxHeightPx;

    public MaxHeightLinearLayoutManager(Context context, int maxHeightDp) {
        super(context);
        maxHeightPx = (int) (maxHeightDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void setMeasuredDimension(int widthSize, int heightSize) {
        super.setMeasuredDimension(widthSize, Math.min(heightSize, maxHeightPx));
    }
}
