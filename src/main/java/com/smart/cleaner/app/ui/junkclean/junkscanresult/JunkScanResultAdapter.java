/*
 * Lists scan results as expandable groups, one per junk category, with a checkbox on each group
 * and on each child item. Checking a child sets that JunkItem's selected flag and refreshes its
 * group row. Checking a group sets every item in it and refreshes its child rows while the group
 * is expanded. In both cases the SelectionListener is told, so the host can recompute the selected
 * size; setCallback must be called before any checkbox is clicked.
 */
package com.smart.cleaner.app.ui.junkclean.junkscanresult;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.expandable.GroupPreToggleListener;

import com.bytedance.applog.tracker.Tracker;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.expandablecheckrecyclerview.CheckableChildRecyclerViewAdapter;
import com.smart.cleaner.app.ui.expandablecheckrecyclerview.models.CheckedExpandableGroup;
import com.smart.cleaner.app.ui.expandablerecyclerview.models.ExpandableGroup;
import com.smart.cleaner.app.ui.junkclean.holder.JunkScanResultChildViewHolder;
import com.smart.cleaner.app.ui.junkclean.holder.JunkScanResultGroupViewHolder;
import com.smart.cleaner.app.ui.junkclean.item.MultiCheckJunkScanResultItem;
import com.smart.cleaner.data.junk.base.JunkItem;
import com.smart.cleaner.utils.MemoryFormatter;
import com.tool.fast.smart.cleaner.R;

import java.util.List;

import org.litepal.LitePalApplication;

public class JunkScanResultAdapter extends CheckableChildRecyclerViewAdapter<JunkScanResultGroupViewHolder, JunkScanResultChildViewHolder> {
    private static final String TAG = "";

    public interface SelectionListener {
        void onSelectItemChanged();
    }

    private SelectionListener mCallback;

    public void setCallback(SelectionListener callback) {
        mCallback = callback;
    }

    public JunkScanResultAdapter(List<MultiCheckJunkScanResultItem> groups) {
        super(groups);
        // A group's selected flag tracks whether it is expanded, and is set just before it opens
        // or closes. The group checkbox uses it to decide whether there are child rows to refresh.
        setOnGroupExpandCollapseListener(new GroupPreToggleListener() {
            @Override
            public void onPreGroupExpand(ExpandableGroup group) {
                ((MultiCheckJunkScanResultItem) group).setSelected(true);
            }

            @Override
            public void onPreGroupCollapse(ExpandableGroup group) {
                ((MultiCheckJunkScanResultItem) group).setSelected(false);
            }
        });
    }

    @Override
    public JunkScanResultGroupViewHolder onCreateGroupViewHolder(ViewGroup parent,
                                                                 int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.eq, parent, false);
        return new JunkScanResultGroupViewHolder(view);
    }

    @Override
    public JunkScanResultChildViewHolder onCreateCheckChildViewHolder(ViewGroup parent,
                                                                      int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ep, parent, false);
        return new JunkScanResultChildViewHolder(view);
    }

    @Override
    public void onBindCheckChildViewHolder(final JunkScanResultChildViewHolder holder, final int flatPosition,
                                           CheckedExpandableGroup group, final int childIndex) {
        // The group's items are the JunkItem list the group was built with, so the cast holds.
        final JunkItem junk = (JunkItem) group.getItems().get(childIndex);
        junk.loadIcon(holder.mJunkIcon);
        holder.mJunkName.setText(junk.getTitle());
        holder.mJunkSize.setText(MemoryFormatter.formatSizeWithUnit(LitePalApplication.getContext(),junk.getTotalSize()));

        // The box shows the item's own flag, not state kept by the adapter.
        holder.mCheckBox.setChecked(junk.isSelected());
        holder.mCheckBox.setOnClickListener(v -> {
            Tracker.onClick(v);
            Log.d(TAG, KeyedStrings.decrypt("") + flatPosition + KeyedStrings.decrypt("") + childIndex);
            junk.setSelected(holder.mCheckBox.isChecked());
            // Works out the group row's flat position: a group at 3 has its child 2 at 6, and 6 -
            // 2 - 1 = 3. Refreshing that row updates the group's all-selected box.
            notifyItemChanged(flatPosition - childIndex - 1, new Object());
            mCallback.onSelectItemChanged();
        });
    }

    /**
     * Left empty; the check state here is read from each JunkItem when its row binds.
     */
    @Override
    public void updateChildrenCheckState(int groupIndex, int childIndex) {
    }

    @Override
    public void onBindGroupViewHolder(final JunkScanResultGroupViewHolder holder, final int flatPosition,
                                      ExpandableGroup group) {

        final MultiCheckJunkScanResultItem junkType = (MultiCheckJunkScanResultItem) group;
        holder.mJunkTypeName.setText(junkType.getTitle());
        String format = holder.itemView.getContext().getResources().getString(R.string.lr);
        holder.mJunkItemCount.setText(String.format(format, junkType.getItemCount()));
        holder.mTotalSize.setText(MemoryFormatter.formatSizeWithUnit(holder.itemView.getContext(), junkType.getTotalSize()));
        holder.mCheckBox.setChecked(junkType.isAllSelected());
        holder.mCheckBox.setOnClickListener(v -> {
            Tracker.onClick(v);
            for (JunkItem item : junkType.items) {
                // Every item takes the group box's new state, so a partly selected group becomes
                // either all selected or all cleared.
                item.setSelected(holder.mCheckBox.isChecked());
            }
            // Child rows sit at flatPosition + 1 onward only while the group is expanded; for
            // example, a group at 3 with 4 items refreshes rows 4 to 7.
            if (junkType.isSelected()) {
                notifyItemRangeChanged(flatPosition + 1, junkType.getItemCount(), new Object());
            }
            mCallback.onSelectItemChanged();
        });
    }

}
