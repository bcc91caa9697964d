/*
 * Shows one row per AutoCleanEntity, with its clean time formatted by a single SimpleDateFormat
 * that is reused for every bind. The list is used as given, so callers must notify the adapter
 * after changing it.
 */
package com.smart.cleaner.vip.security.adapter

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

class VirusScanReportAdapter(var context: Context, var autoCleanListData: List<AutoCleanEntity>) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    /**
     * The formatter is built once per adapter from a decrypted pattern and the default locale.
     */
    private val YYYYMMDD_HHMM = SimpleDateFormat(KeyedStrings.decrypt(""))

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cleanTimeTv: TextView? = null
        init {
            cleanTimeTv = itemView.findViewById<View>(R.id.ge) as TextView
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.i1, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        val data = autoCleanListData[position]
        // DateFormat.format accepts a Date or a Number of epoch milliseconds and throws
        // IllegalArgumentException otherwise; a trailing space is appended.
        viewHolder.cleanTimeTv?.text = YYYYMMDD_HHMM.format(data.cleanTime) + " "
    }

    override fun getItemCount(): Int {
        return autoCleanListData.size
    }
}
