/*
 * Maps flat adapter positions to headers, children and footers through a structure snapshot
 * holding one {header, children, footer} triple per group. getItemCount rebuilds the snapshot from
 * the abstract count methods. judgeType, getGroupPositionForPosition, getChildPositionForPosition
 * and groupStart then walk it linearly. Subclasses supply layouts and bind rows by group and child
 * index; header clicks go to an optional listener. After the data changes, callers report it
 * through changeDataSet, removeChildren or insertChildren, which recount and send the matching
 * notification.
 */
package com.smart.cleaner.app.ui.headeritem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tool.fast.smart.cleaner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of groups, each laid out flat as an optional header, its children and an optional footer. Row types:
 * {@link #TYPE_HEADER}, {@link #TYPE_FOOTER} and R.integer.a4 for a child (which GroupedGridLayoutManager spans).
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    /**
     * judgeType returns this for every row that is neither a header nor a footer.
     */
    public static final int TYPE_CHILD = R.integer.a4;

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    protected Context mContext;
    private OnHeaderClickListener headerClickListener;
    /** Per group as last counted: {has header, children, has footer}. */
    private final List<int[]> structure = new ArrayList<>();

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        headerClickListener = listener;
    }

    /**
     * Asks the subclass afresh for each group; lookups made between recounts read this snapshot.
     */
    private void countStructure() {
        structure.clear();
        for (int g = 0; g < getGroupCount(); g++) {
            structure.add(new int[]{hasHeader(g) ? 1 : 0, getChildrenCount(g), hasFooter(g) ? 1 : 0});
        }
    }

    private static int rows(int[] group) {
        return group[0] + group[1] + group[2];
    }

    @Override
    public int getItemCount() {
        // Recounting here keeps the snapshot in step with the subclass each time RecyclerView asks
        // for the count.
        countStructure();
        int count = 0;
        for (int[] group : structure) {
            count += rows(group);
        }
        return count;
    }

    /** The row type at an adapter position. */
    public int judgeType(int position) {
        // Example: groups {1,2,1} and {0,3,0} give a header at 0, children at 1 and 2, a footer at
        // 3, then children at 4 to 6. Position 7 and beyond is INVALID_TYPE.
        int start = 0;
        for (int[] group : structure) {
            int end = start + rows(group);
            if (position < end) {
                int offset = position - start;
                if (group[0] == 1 && offset == 0) {
                    return TYPE_HEADER;
                }
                // Tested on the last row, so in a group with a footer but no header or children,
                // the footer is the only row.
                if (group[2] == 1 && position == end - 1) {
                    return TYPE_FOOTER;
                }
                return TYPE_CHILD;
            }
            start = end;
        }
        return RecyclerView.INVALID_TYPE;
    }

    public int getGroupPositionForPosition(int position) {
        int start = 0;
        for (int g = 0; g < structure.size(); g++) {
            // start becomes the end of group g. In the example, position 4 is not below 4 but is
            // below 7, so it is in group 1.
            start += rows(structure.get(g));
            if (position < start) {
                return g;
            }
        }
        return -1;
    }

    /** The child's index in its group, or -1 when the position is no child of that group. */
    public int getChildPositionForPosition(int groupPosition, int position) {
        if (groupPosition < 0 || groupPosition >= structure.size()) {
            return -1;
        }
        int[] group = structure.get(groupPosition);
        // In the example, group 1 starts at 4 with no header, so position 6 is child 2. Header and
        // footer rows fall outside 0 to children minus 1.
        int child = position - groupStart(groupPosition) - group[0];
        return child >= 0 && child < group[1] ? child : -1;
    }

    private int groupStart(int groupPosition) {
        int start = 0;
        // Past the last group, this gives the total row count.
        for (int g = 0; g < groupPosition && g < structure.size(); g++) {
            start += rows(structure.get(g));
        }
        return start;
    }

    @Override
    public int getItemViewType(int position) {
        return judgeType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? getHeaderLayout(viewType)
                : viewType == TYPE_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        if (viewType == TYPE_HEADER) {
            view.setOnClickListener(v -> {
                // Read at click time, since the row may have moved after the holder was made; it
                // is NO_POSITION while the row is being removed.
                int position = holder.getAdapterPosition();
                if (headerClickListener != null && position != RecyclerView.NO_POSITION) {
                    headerClickListener.onHeaderClick(this, holder, getGroupPositionForPosition(position));
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int type = judgeType(position);
        int group = getGroupPositionForPosition(position);
        if (type == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, group);
        } else if (type == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, group);
        } else {
            onBindChildViewHolder(holder, group, getChildPositionForPosition(group, position));
        }
    }

    /** The data changed as a whole. */
    public void changeDataSet() {
        countStructure();
        notifyDataSetChanged();
    }

    /** The group's children are gone from the data (e.g. it collapsed): their rows are removed. */
    public void removeChildren(int groupPosition) {
        // An unknown group falls back to a full refresh.
        if (groupPosition < 0 || groupPosition >= structure.size()) {
            changeDataSet();
            return;
        }
        // Old positions are read before the recount, because RecyclerView expects the removed
        // range in the layout it already shows. In the example, group 0 removes rows 1 and 2.
        int[] group = structure.get(groupPosition);
        int first = groupStart(groupPosition) + group[0];
        // The whole old child range is removed, so this fits only a group that now has no
        // children.
        int removed = group[1];
        countStructure();
        notifyItemRangeRemoved(first, removed);
    }

    /** The group's children came into the data (e.g. it expanded): their rows are inserted. */
    public void insertChildren(int groupPosition) {
        // Recount first: the inserted range is measured in the new layout and covers all of the
        // group's current children.
        countStructure();
        if (groupPosition < 0 || groupPosition >= structure.size()) {
            notifyDataSetChanged();
            return;
        }
        int[] group = structure.get(groupPosition);
        notifyItemRangeInserted(groupStart(groupPosition) + group[0], group[1]);
    }
}
