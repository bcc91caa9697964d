/*
 * Shows a list of VipFeature entries as RecyclerView rows inflated from layout c5, each with the
 * entry's name and icon. The list and the billingResult flag are public vars read at bind time, so
 * changes show on the next bind. When the flag is true, each bound icon also gets a colour filter
 * from R.color.au.
 */
package com.smart.cleaner.vip.billing.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import model.VipFeature

import com.tool.fast.smart.cleaner.R

class BillingFunctionListAdapter(
    var functionList: MutableList<VipFeature>,
    var billingResult: Boolean = false
) : RecyclerView.Adapter<BillingFunctionListAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return functionList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Indexes the live list directly, so position must stay below functionList.size, which
        // getItemCount reports.
        val entity = functionList[position]
        holder.name.text = entity.name
        holder.icon.setImageResource(entity.iconRes)
        if (billingResult) {
            holder.icon.setColorFilter(holder.icon.context.resources.getColor(R.color.au))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.c5, parent, false)
        return ViewHolder(view)
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.qc)
        val icon: ImageView = view.findViewById(R.id.icon)
    }

}
