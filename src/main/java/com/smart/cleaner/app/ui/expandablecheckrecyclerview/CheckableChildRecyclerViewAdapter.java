/*
 * Adapts a list of CheckedExpandableGroup to a RecyclerView through ExpandableFlattener. Each flat
 * position is resolved to a PackedPosition holding type, group and child. Each group's open state
 * is read from and written to flattener.expanded. Group holders call toggleGroup on click, which
 * flips that flag and notifies the inserted or removed child range. Child holders report check
 * changes, which go to the group's onChildClicked and then to the updateChildrenCheckState hook.
 * Subclasses create and bind both kinds of holder.
 */
package com.smart.cleaner.app.ui.expandablecheckrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.expandable.GroupPreToggleListener;

import com.smart.cleaner.app.ui.expandablecheckrecyclerview.models.CheckedExpandableGroup;
import com.smart.cleaner.app.ui.expandablecheckrecyclerview.viewholders.CheckableChildViewHolder;
import com.smart.cleaner.app.ui.expandablerecyclerview.models.ExpandableFlattener;
import com.smart.cleaner.app.ui.expandablerecyclerview.models.ExpandableGroup;
import com.smart.cleaner.app.ui.expandablerecyclerview.models.PackedPosition;
import com.smart.cleaner.app.ui.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

/**
 * A list of groups that expand and collapse when their row is clicked, with checkable children. Rows are laid out
 * flat through {@link ExpandableFlattener}: type 2 is a group row, type 1 a child row.
 */
public abstract class CheckableChildRecyclerViewAdapter<GVH extends GroupViewHolder, CCVH extends CheckableChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * onCreateViewHolder treats every type other than TYPE_GROUP as a child row.
     */
    private static final int TYPE_GROUP = 2;
    private static final int TYPE_CHILD = 1;

    private final ExpandableFlattener flattener;
    /**
     * Optional; when set, it hears of a toggle before the expanded flag changes.
     */
    private GroupPreToggleListener toggleListener;

    public CheckableChildRecyclerViewAdapter(List<? extends CheckedExpandableGroup> groups) {
        flattener = new ExpandableFlattener(groups);
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CCVH onCreateCheckChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    public abstract void onBindCheckChildViewHolder(CCVH holder, int flatPosition, CheckedExpandableGroup group,
                                                    int childIndex);

    /** Called after a child's check state changed through its row. */
    public void updateChildrenCheckState(int groupIndex, int childIndex) {
    }

    public void setOnGroupExpandCollapseListener(GroupPreToggleListener listener) {
        toggleListener = listener;
    }

    @Override
    public int getItemCount() {
        return flattener.getVisibleItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return flattener.getPackedPosition(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            // The holder passes its flat position, which toggleGroup resolves back to the group.
            holder.setOnGroupClickListener(this::toggleGroup);
            return holder;
        }
        CCVH holder = onCreateCheckChildViewHolder(parent, viewType);
        // The group's check state is updated first and the subclass hook runs after it, so the
        // hook sees the new state.
        holder.setOnChildCheckedListener((view, checked, flatPosition) -> {
            PackedPosition packed = flattener.getPackedPosition(flatPosition);
            ((CheckedExpandableGroup) flattener.getExpandableGroup(packed)).onChildClicked(packed.child, checked);
            updateChildrenCheckState(packed.group, packed.child);
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PackedPosition packed = flattener.getPackedPosition(position);
        ExpandableGroup group = flattener.getExpandableGroup(packed);
        if (packed.type == TYPE_GROUP) {
            GVH groupHolder = (GVH) holder;
            onBindGroupViewHolder(groupHolder, position, group);
            // Runs on every bind so that a recycled group holder shows this group's state, not
            // that of the last group it held.
            if (flattener.expanded[packed.group]) {
                groupHolder.expand();
            } else {
                groupHolder.collapse();
            }
        } else if (packed.type == TYPE_CHILD) {
            CCVH childHolder = (CCVH) holder;
            CheckedExpandableGroup checkedGroup = (CheckedExpandableGroup) group;
            // The base holder sets the check mark from the group's stored state before the
            // subclass binds the rest of the row.
            childHolder.onBindViewHolder(position, checkedGroup.isChildChecked(packed.child));
            onBindCheckChildViewHolder(childHolder, position, checkedGroup, packed.child);
        }
    }

    /** Expands a collapsed group or collapses an expanded one; true when it is expanded now. */
    public boolean toggleGroup(int flatPosition) {
        // NO_POSITION comes from a holder that is no longer in the adapter; nothing is toggled.
        if (flatPosition == RecyclerView.NO_POSITION) {
            return false;
        }
        PackedPosition packed = flattener.getPackedPosition(flatPosition);
        ExpandableGroup group = flattener.getExpandableGroup(packed);
        int groupStart = flattener.getGroupOffset(packed.group);
        boolean expand = !flattener.expanded[packed.group];
        if (toggleListener != null) {
            if (expand) {
                toggleListener.onPreGroupExpand(group);
            } else {
                toggleListener.onPreGroupCollapse(group);
            }
        }
        flattener.expanded[packed.group] = expand;
        // Rebinds the group row, whose bind calls expand() or collapse() on the holder.
        notifyItemChanged(groupStart);
        // Children sit right after their group row: a group at flat 3 with 4 children inserts or
        // removes flat 4 to 7.
        if (expand) {
            notifyItemRangeInserted(groupStart + 1, group.getItemCount());
        } else {
            notifyItemRangeRemoved(groupStart + 1, group.getItemCount());
        }
        return expand;
    }
}
