/*
 * A full-width popup that lists media folders in a RecyclerView, marks the current one, and
 * reports a tapped folder's position before closing itself. If the layout lacks the list view,
 * construction fails with a NullPointerException. The list is scrolled so the current folder is in
 * view when the popup opens.
 */
package com.smart.cleaner.app.ui.privatePhoto.ui

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.app.ui.privatePhoto.MediaFolder
import com.smart.cleaner.app.ui.widgets.MaxHeightLinearLayoutManager
import com.tool.fast.smart.cleaner.R

class SafePhotoListPopMenu(
    private val context: Context,
    private val items: List<MediaFolder>,
    private val selectedPosition: Int,
    val listener: OnItemSelectListener
) : PopupWindow() {
    interface OnItemSelectListener {
        fun onItemSelected(position: Int)
    }

    private fun notifySelected(position: Int) {
        listener.onItemSelected(position)
        // The listener runs before dismiss, while the popup is still showing.
        this.dismiss()
    }

    val adapter: SafePhotoListPopMenuAdapter

    init {
        this.width = LinearLayout.LayoutParams.MATCH_PARENT
        this.height = LinearLayout.LayoutParams.WRAP_CONTENT
        // The popup is informed of touches that land outside its window.
        this.isOutsideTouchable = true
        val v = LayoutInflater.from(context).inflate(R.layout.h7, null)
        val listView =
            v.findViewById<RecyclerView>(R.id.tj) ?: throw NullPointerException(
                KeyedStrings.decrypt("")
            )
        this.contentView = v
        adapter = SafePhotoListPopMenuAdapter(context, items, selectedPosition)
        adapter.setOnItemClickListener { position ->
            notifySelected(position)
        }
        val layoutManager=MaxHeightLinearLayoutManager(context,260)
        layoutManager.orientation= LinearLayoutManager.VERTICAL
        listView.layoutManager = layoutManager
        listView.adapter = adapter
        // Runs after the layout manager and adapter are set, so the position can be resolved. For
        // example, index 12 of a long list is scrolled into view.
        listView.smoothScrollToPosition(selectedPosition)
    }
}
