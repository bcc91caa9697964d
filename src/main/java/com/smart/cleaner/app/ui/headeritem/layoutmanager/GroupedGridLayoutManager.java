/*
 * Grid layout manager for the grouped adapter that decides how many columns each row spans. Rows
 * whose adapter type from judgeType is not R.integer.a4 fill the whole row. Rows of that type get
 * the width returned by getChildSpanSize for their group and child position. The lookup is
 * installed once in an instance initializer, and the public setter is disabled, so this rule
 * cannot be replaced.
 */
package com.smart.cleaner.app.ui.headeritem.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

import com.smart.cleaner.app.ui.headeritem.GroupedRecyclerViewAdapter;
import com.tool.fast.smart.cleaner.R;

public class GroupedGridLayoutManager extends GridLayoutManager {

    private GroupedRecyclerViewAdapter mAdapter;

    {
        // Calls the superclass setter directly because this class overrides setSpanSizeLookup to
        // do nothing; the initializer runs before each constructor body assigns mAdapter.
        super.setSpanSizeLookup(new SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                final int spanCount = getSpanCount();
                // mAdapter is still null while the superclass constructor and this initializer
                // run, so every row falls back to the full span until an adapter is set.
                if (mAdapter == null) {
                    return spanCount;
                }
                int type = mAdapter.judgeType(position);
                if (type != R.integer.a4) {
                    return spanCount;
                }
                int groupPosition = mAdapter.getGroupPositionForPosition(position);
                int childPosition = mAdapter.getChildPositionForPosition(groupPosition, position);
                return getChildSpanSize(groupPosition, childPosition);
            }
        });
    }

    public GroupedGridLayoutManager(Context context, int spanCount,
                                    GroupedRecyclerViewAdapter ada) {
        super(context, spanCount);
        mAdapter = ada;
    }

    public GroupedGridLayoutManager(Context context, int spanCount, int orientation,
                                    boolean reverseLayout, GroupedRecyclerViewAdapter ada) {
        super(context, spanCount, orientation, reverseLayout);
        mAdapter = ada;
    }

    public GroupedGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                    int defStyleRes, GroupedRecyclerViewAdapter ada) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mAdapter = ada;
    }

    /**
     * Deliberately empty, so a caller cannot swap out the lookup installed above.
     */
    @Override
    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
    }

    /**
     * Defaults to one column per child; with spanCount 3, each header and footer takes 3 columns
     * and three children share one line. Override to widen children.
     */
    public int getChildSpanSize(int groupPosition, int childPosition) {
        return 1;
    }
}
