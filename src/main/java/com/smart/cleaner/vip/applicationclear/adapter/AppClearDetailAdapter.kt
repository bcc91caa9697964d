/*
 * Grouped RecyclerView adapter for clean-up results, with one header per group and that group's
 * items under it. Subclasses supply the item layout, item binding and click action. Selection is
 * two-way: ticking a header ticks or clears all its items, and ticking an item recomputes the
 * header. Each toggle then calls changeDataSet and sends the full group list to the selection
 * listener. Expand and collapse state is stored on each group and read back through isExpand.
 */
package com.smart.cleaner.vip.applicationclear.adapter

import android.content.Context
import android.widget.CheckBox

import androidx.fragment.app.FragmentManager

import com.bytedance.applog.tracker.Tracker
import com.smart.cleaner.app.ui.headeritem.BaseViewHolder
import com.smart.cleaner.app.ui.headeritem.GroupedRecyclerViewAdapter
import com.smart.cleaner.utils.MemoryFormatter
import com.smart.cleaner.vip.applicationclear.bean.ApplicationClearGroup
import com.smart.cleaner.vip.applicationclear.bean.ApplicationClearItem

import org.litepal.R

abstract class AppClearDetailAdapter(
    val context: Context,
    var mGroups: MutableList<ApplicationClearGroup>,
    val fragmentManager: FragmentManager
) :
    GroupedRecyclerViewAdapter(context) {

    private var itemSelectListener: ItemSelectListener? = null

    /**
     * The one-argument overloads always take the animated path.
     */
    fun collapseGroup(groupPosition: Int) {
        collapseGroup(groupPosition, true)
    }

    fun expandGroup(groupPosition: Int) {
        expandGroup(groupPosition, true)
    }

    override fun getChildLayout(groupPosition: Int): Int {
        return getItemLayoutId()
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // A collapsed group reports no children, so only its header row is shown.
        return if (isExpand(groupPosition)) mGroups[groupPosition].items.size else 0
    }

    override fun getFooterLayout(groupPosition: Int): Int {
        // Never used for a real layout, because hasFooter is always false.
        return 0
    }

    override fun getGroupCount(): Int {
        return mGroups.size
    }

    override fun getHeaderLayout(groupPosition: Int): Int {
        return com.tool.fast.smart.cleaner.R.layout.bn
    }

    override fun hasFooter(groupPosition: Int): Boolean {
        return false
    }

    override fun hasHeader(groupPosition: Int): Boolean {
        return true
    }

    fun isExpand(groupPosition: Int): Boolean {
        return mGroups[groupPosition].expanded
    }

    override fun onBindChildViewHolder(
        holder: BaseViewHolder,
        groupPosition: Int,
        childPosition: Int
    ) {
        val group = mGroups[groupPosition]
        // The child layout must contain a CheckBox with this id, or the non-null assertion throws.
        val checkbox = holder.get<CheckBox>(R.id.checkbox)!!
        val item = group.items[childPosition] as ApplicationClearItem
        showItemView(holder, item)

        checkbox.isChecked = item.selected
        checkbox.setOnClickListener {
            Tracker.onClick(it)
            item.selected = !item.selected
            // The group counts as selected only if no item is left unselected. For example, with 3
            // items of which 2 are ticked, the group stays unticked. Ticking the third item sets
            // the group to ticked.
            var anyUnselected = false
            for (item in group.items) {
                if (!item.selected) {
                    anyUnselected = true
                    break
                }
            }
            group.selected = !anyUnselected
            changeDataSet()
            // The listener always receives every group, not just the one that changed.
            itemSelectListener?.onSelectionChanged(mGroups)
        }
        holder.itemView.setOnClickListener {
            Tracker.onClick(it)
            // Reads the item again by the child position captured when the row was bound.
            clickItem(group.items[childPosition] as ApplicationClearItem)
        }
    }


    abstract fun clickItem(item: ApplicationClearItem)

    override fun onBindFooterViewHolder(holder: BaseViewHolder?, groupPosition: Int) {
    }

    override fun onBindHeaderViewHolder(holder: BaseViewHolder, groupPosition: Int) {
        val group = mGroups[groupPosition]
        holder.setText(com.tool.fast.smart.cleaner.R.id.a23, MemoryFormatter.formatSize(group.totalSize))
        holder.setText(butterknife.R.id.time, group.name)
        val checkbox = holder.get<CheckBox>(R.id.checkbox)!!
        checkbox.isChecked = group.selected
        checkbox.setOnClickListener {
            Tracker.onClick(it)
            // The header's new state is copied to every item. For example, an unticked group with
            // 1 of 3 items ticked ends up with all 3 ticked.
            group.selected = !group.selected
            for (item in group.items) {
                item.selected = group.selected
            }
            changeDataSet()
            itemSelectListener?.onSelectionChanged(mGroups)
        }
    }

    fun setItemSelectListener(itemSelectListener: ItemSelectListener) {
        this.itemSelectListener = itemSelectListener
    }

    /**
     * A null list is ignored and the current groups are kept. Otherwise the given list replaces
     * the old one by reference.
     */
    fun updateData(groups: MutableList<ApplicationClearGroup>?) {
        if (groups != null) {
            this.mGroups = groups
            notifyDataSetChanged()
        }
    }

    fun collapseGroup(groupPosition: Int, showAnimation: Boolean) {
        // The flag is cleared first, so getChildrenCount already returns 0 when children are
        // removed or the data is refreshed.
        mGroups[groupPosition].expanded = false
        if (showAnimation) {
            removeChildren(groupPosition)
        } else {
            changeDataSet()
        }
    }

    fun expandGroup(groupPosition: Int, showAnimation: Boolean) {
        // Set before inserting, so getChildrenCount reports the group's full item count for the
        // insert.
        mGroups[groupPosition].expanded = true
        if (showAnimation) {
            insertChildren(groupPosition)
        } else {
            changeDataSet()
        }
    }

    abstract fun showItemView(holder: BaseViewHolder, item: ApplicationClearItem)

    abstract fun getItemLayoutId(): Int


    /**
     * Gets a callback after any header or item checkbox toggle.
     */
    interface ItemSelectListener {
        fun onSelectionChanged(groups: List<ApplicationClearGroup>)
    }


}
