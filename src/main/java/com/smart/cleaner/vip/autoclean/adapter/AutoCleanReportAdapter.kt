/*
 * Shows AutoCleanEntity records in a RecyclerView, one row per entity, with each row's size and
 * time text taken from the entity at that position. onCreateViewHolder inflates the row layout
 * into the nested ViewHolder. onBindViewHolder's cast depends on that being the only holder type
 * created.
 */
package com.smart.cleaner.vip.autoclean.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.vip.autoclean.entity.AutoCleanEntity
import com.tool.fast.smart.cleaner.R

import java.text.SimpleDateFormat

class AutoCleanReportAdapter(
    var context: Context, var autoCleanListData: List<AutoCleanEntity>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One formatter, built from a decoded pattern, is reused for every row's time text.
     */
    private val YYYYMMDD_HHMM = SimpleDateFormat(KeyedStrings.decode(""))

    override fun getItemCount(): Int {
        return autoCleanListData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        val autoCleanEntity = autoCleanListData[position]

        // The size text is a leading space, then the entity's cleanSize, then a string resource
        // appended after it.
        viewHolder.cleanSizeTv?.text = " " + autoCleanEntity.cleanSize + context.getString(R.string.o2)
        viewHolder.cleanTimeTv?.text = YYYYMMDD_HHMM.format(autoCleanEntity.cleanTime) + " "
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.c1, parent, false))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var cleanTimeTv: TextView?
        var cleanSizeTv: TextView?

        init {
            // The row layout must contain both views. A missing one throws as soon as the holder
            // is created, so the nullable fields are never null after construction.
            val timeView = itemView.findViewById<View>(R.id.ge)
                ?: throw NullPointerException(KeyedStrings.decode(""))
            cleanTimeTv = timeView as TextView

            val sizeView = itemView.findViewById<View>(R.id.gd)
                ?: throw NullPointerException(KeyedStrings.decode(""))
            cleanSizeTv = sizeView as TextView
        }

    }

}
