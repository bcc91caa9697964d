/*
 * Feeds a list of GroupItem objects into the grouped RecyclerView base adapter. It reports how
 * many groups there are and how many children each has, and declares a header and a footer for
 * every group. It returns one fixed layout per kind of row and binds each row by writing the
 * group's header text, footer text or a child's title into a single view of that layout.
 */
package com.smart.cleaner.app.ui.headeritem.adapter;

import android.content.Context;

import bs.model.ChildEntry;
import bs.model.GroupItem;

import com.smart.cleaner.app.ui.headeritem.BaseViewHolder;
import com.smart.cleaner.app.ui.headeritem.GroupedRecyclerViewAdapter;
import com.tool.fast.smart.cleaner.R;

import java.util.ArrayList;

public class GroupedListAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Stored by reference, so later changes the caller makes to this list show up the next time
     * counts or bindings are read.
     */
    private ArrayList<GroupItem> mGroups;

    public GroupedListAdapter(Context context, ArrayList<GroupItem> groups) {
        super(context);

        mGroups = groups;
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<ChildEntry> list = mGroups.get(groupPosition).getChildren();
        // A group whose children list is null counts as having zero children, so only its header
        // and footer rows appear.
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return true;
    }

    /**
     * viewType is ignored here and in the footer and child layout methods, so every row of one
     * kind inflates the same layout.
     */
    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.bs;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.br;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.bp;
    }


    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        holder.setText(R.id.a1j, mGroups.get(groupPosition).getHeader());
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        holder.setText(R.id.a3k, mGroups.get(groupPosition).getFooter());
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        holder.setText(R.id.kh, mGroups.get(groupPosition).getChildren().get(childPosition).getTitle());
    }
}
