/*
 * Adapter for grid cells: each cell shows an item's size and an image that Glide loads from the
 * item's packageName value. A tap on a cell either opens that file or opens the similar-photos
 * view, depending on the item's appName.
 */
package com.smart.cleaner.vip.applicationclear.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView

import androidx.fragment.app.FragmentManager

import app.junkscan.ApplicationClearManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.smart.cleaner.app.ui.headeritem.BaseViewHolder
import com.smart.cleaner.utils.MemoryFormatter
import com.smart.cleaner.vip.applicationclear.bean.ApplicationClearGroup
import com.smart.cleaner.vip.applicationclear.bean.ApplicationClearItem
import com.tool.fast.smart.cleaner.R

class GridAppClearDetailAdapter(
    context: Context,
    list: MutableList<ApplicationClearGroup>,
    manager: FragmentManager
) :
    AppClearDetailAdapter(context, list, manager) {

    override fun clickItem(item: ApplicationClearItem) {
        // Items whose appName matches ApplicationClearManager.tempCategory go to the
        // similar-photos view, keyed by packageName. All other items are opened as files.
        if (TextUtils.equals(item.appName, ApplicationClearManager.tempCategory)) {
            ApplicationClearManager.showSimilarPhotos(context, item.packageName)
        } else {
            ApplicationClearManager.openFile(context, item)
        }
    }

    override fun showItemView(holder: BaseViewHolder, item: ApplicationClearItem) {
        holder.setText(R.id.ki, MemoryFormatter.formatSize(item.size))
        val imageView = holder.get<ImageView>(R.id.mx)
        // Here packageName is used as the image source. The DiskCacheStrategy.ALL setting caches
        // both the source and the cropped result on disk, and centerCrop fills the cell's
        // ImageView.
        Glide.with(mContext)
            .load(item.packageName)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .into(imageView)
    }

    override fun getItemLayoutId(): Int {
        return R.layout.bu
    }

}
