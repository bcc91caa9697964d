/*
 * Adapter for wide list rows: each row shows an item's date and size on one line and its path
 * below. A tap on a row always opens the item as a file.
 */
package com.smart.cleaner.vip.applicationclear.adapter

import android.content.Context

import androidx.fragment.app.FragmentManager

import app.junkscan.ApplicationClearManager
import com.smart.cleaner.app.ui.headeritem.BaseViewHolder
import com.smart.cleaner.utils.MemoryFormatter
import com.smart.cleaner.vip.applicationclear.bean.ApplicationClearGroup
import com.smart.cleaner.vip.applicationclear.bean.ApplicationClearItem
import com.smart.cleaner.vip.applicationclear.bean.ApplicationClearListModel
import com.tool.fast.smart.cleaner.R

class LongItemAppClearDetailAdapter(context: Context,
                                    list: MutableList<ApplicationClearGroup>,
                                    manager: FragmentManager)
    :AppClearDetailAdapter(context, list, manager){

    override fun clickItem(item: ApplicationClearItem) {
        ApplicationClearManager.openFile(context, item)
    }

    override fun showItemView(holder: BaseViewHolder, item: ApplicationClearItem) {
        // The time is formatted with the shared ApplicationClearListModel date format and joined
        // to the formatted size by a single space, so both appear in one text view.
        holder.setText(R.id.kb, ApplicationClearListModel.dateFormat.format(item.time) + " " + MemoryFormatter.formatSize(item.size))
        holder.setText(R.id.kh, item.path)
    }

    override fun getItemLayoutId(): Int {
        return R.layout.bo
    }
}
