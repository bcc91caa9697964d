/*
 * Renders PriceInfo entries as selectable price rows and keeps one selected index. Each bind fills
 * the title, description, price, struck-through original price and trial label, and gives the
 * selected row background g9 and the others g_. A row click stores its adapter position, reports
 * it through ClickIndex and rebinds every row so the highlight moves.
 */
package com.smart.cleaner.vip.billing.adapter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import model.PriceInfo

import com.bytedance.applog.tracker.Tracker
import com.tool.fast.smart.cleaner.R

class BillingPriceListAdapter constructor(
    var billingPriceDataList: List<PriceInfo>,
    var ClickIndex: (Int) -> Unit,
) : RecyclerView.Adapter<BillingPriceListAdapter.ViewHolder>() {

    /**
     * Starts at 0, so the first row shows as selected before any click.
     */
    private var mClickItemIndex = 0

    override fun getItemCount(): Int {
        return billingPriceDataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val entity = billingPriceDataList[position]
        holder.title.text = entity.title
        holder.desc.text = entity.description
        holder.price.text = entity.price
        holder.priceOld.text = entity.originalPrice
        holder.tag.text = entity.trialLabel
        holder.itemView.setBackgroundResource(if (mClickItemIndex == position) R.drawable.g9 else R.drawable.g_)
        holder.itemView.setOnClickListener {
            Tracker.onClick(it)
            // Reads the holder's position at click time rather than the captured bind position.
            mClickItemIndex = holder.adapterPosition
            ClickIndex.invoke(mClickItemIndex)
            notifyDataSetChanged()

        }

        // ORs the flag in, so rebinding a recycled holder leaves the strike-through set.
        holder.priceOld.paint.flags = holder.priceOld.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.c7, parent, false)
        return ViewHolder(view)
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val desc: TextView = view.findViewById(R.id.hy)
        val price: TextView = view.findViewById(R.id.sj)
        val priceOld: TextView = view.findViewById(R.id.sl)
        val tag: TextView = view.findViewById(R.id.a09)
    }

}
