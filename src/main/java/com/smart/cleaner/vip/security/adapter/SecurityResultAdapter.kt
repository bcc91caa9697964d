/*
 * Shows a list of security risk groups in a RecyclerView, one row per VirusAppGroup, and uses each
 * group's riskType as the row's view type. Type 2 rows use an ad layout held by
 * SecurityAdViewHolder, and every other type uses ViewHolder with an icon, title, content, an
 * ignore button and a detail button. Binding fills the text and a detail action for each risk
 * type. Types 0 and 1 open SecurityRiskDetailActivity, type 3 opens security settings through
 * SecurityHelper, and type 4 asks for a permission and then opens WifiCheckActivity. Each of these
 * passes riskType as the request code. Ignore removes the group from the shared list, publishes
 * that list to VirusAppViewModel and marks the risk fixed.
 */
package com.smart.cleaner.vip.security.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.context.Analytics
import security.SecurityHelper
import androidx.recyclerview.widget.RecyclerView
import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.app.ui.permission.PermissionUI
import com.smart.cleaner.app.ui.wifispeed.WifiCheckActivity
import com.smart.cleaner.vip.security.activity.SecurityRiskDetailActivity
import com.smart.cleaner.vip.security.bean.VirusAppEntry
import com.smart.cleaner.vip.security.bean.VirusAppGroup
import com.smart.cleaner.vip.security.bean.VirusAppViewModel
import com.smart.cleaner.vip.security.holder.SecurityAdViewHolder
import com.tool.fast.smart.cleaner.R

/**
 * securityInfoList is the caller's own list object, and skipRisk removes from it in place, so the
 * caller sees each ignored group disappear.
 */
class SecurityResultAdapter(
    var context: Activity,
    var securityInfoList: MutableList<VirusAppGroup>,
    var clickListener: ClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Called before each detail navigation and after an ignore. For an ignore it gets the row's
     * position from before the removal.
     */
    interface ClickListener {
        fun onItemClick(position: Int)
    }

    override fun getItemCount(): Int {
        return securityInfoList.size
    }

    /**
     * Only type 2 inflates a different layout. A type outside 0, 1, 3 and 4 gets the normal row,
     * but binding sets no text or detail action on it.
     */
    override fun getItemViewType(position: Int): Int {
        val group: VirusAppGroup = securityInfoList[position]
        return group.riskType
    }


    /**
     * Used for types 0 and 1, so requestCode is 0 or 1, and the analytics key is chosen by whether
     * it is 0. setOnClickListener replaces any earlier listener, so a recycled holder keeps only
     * the listener from its latest bind.
     */
    private fun goRiskDetailActivity(holder: ViewHolder, requestCode: Int) {
        holder.detail?.setOnClickListener { view ->

            clickListener.onItemClick(holder.adapterPosition)

            Analytics.sendEventByKey(
                context, KeyedStrings.decrypt(if (requestCode == 0) "" else "")
            )
            val intent = Intent()
            intent.setClass(
                context, SecurityRiskDetailActivity::class.java
            )
            // adapterPosition is read when the click happens, not when the row is bound, so the
            // index it passes still matches securityInfoList after earlier rows were ignored.
            intent.putExtra(KeyedStrings.decrypt(""), holder.adapterPosition)
            context.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Used for type 3, and hands requestCode to SecurityHelper so the result can be told apart
     * from the other types.
     */
    private fun startDevelopmentActivity(holder: ViewHolder, requestCode: Int) {
        holder.detail?.setOnClickListener(View.OnClickListener {
            clickListener.onItemClick(holder.adapterPosition)

            Analytics.sendEventByKey(
                context, KeyedStrings.decrypt("")
            )
            SecurityHelper.openSecuritySettings(context, requestCode)
        })
    }

    private fun startWifiActivity(holder: ViewHolder, requestCode: Int) {
        holder.detail?.setOnClickListener(View.OnClickListener {
            val permissions = listOf(
                KeyedStrings.decrypt("")
            )
            // The callback does not read granted, denied or allGranted. Whenever it fires, it
            // notifies the listener, sends the event and starts WifiCheckActivity.
            PermissionUI.requestPermissions(context, permissions) { granted, denied, allGranted ->
                clickListener.onItemClick(holder.adapterPosition)

                Analytics.sendEventByKey(
                    context, KeyedStrings.decrypt("")
                )
                val intent = Intent()
                intent.putExtra(KeyedStrings.decrypt(""), holder.adapterPosition)
                intent.setClass(context, WifiCheckActivity::class.java)
                context.startActivityForResult(intent, requestCode)
            }
        })
    }

    /**
     * The steps run in this order: the list shrinks first, observers of virusAppInfoListData get
     * the shortened list, and then RecyclerView animates out the row at position. For example,
     * with types [0, 3, 4], ignoring type 3 at position 1 leaves [0, 4] and calls
     * notifyItemRemoved(1). remove(group) drops the first element equal to group.
     */
    private fun skipRisk(requestCode: Int, group: VirusAppGroup, position: Int) {
        securityInfoList.remove(group)
        VirusAppViewModel.virusAppInfoListData.setValue(securityInfoList)
        notifyItemRemoved(position)
        SecurityHelper.markRiskFixed(context, requestCode)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val group: VirusAppGroup = securityInfoList[position]
        // Type 2 rows are ad rows bound by SecurityAdViewHolder
        if (group.riskType == 2) {
            return
        }
        val entries: List<VirusAppEntry?>? = group.appList

        // The cast succeeds because onCreateViewHolder builds a ViewHolder for every view type
        // other than 2.
        val normalHolder: ViewHolder = holder as ViewHolder

        when (group.riskType) {
            0 -> {
                normalHolder.mAppIcon?.setImageResource(R.drawable.q3)
                // The number of app entries in the group fills the title's format string. If
                // formatting throws, the title keeps whatever text it had before.
                try {
                    normalHolder.riskTitle?.setText(
                        String.format(
                            context.resources.getString(R.string.t0),
                            entries?.size
                        )
                    )
                } catch (e: Exception) {
                }
                normalHolder.riskContent?.setText(context.resources.getString(R.string.sz))
                goRiskDetailActivity(normalHolder, group.riskType)
            }
            3 -> {
                normalHolder.mAppIcon?.setImageResource(R.drawable.q7)

                normalHolder.riskTitle?.setText(context.resources.getString(R.string.ta))

                normalHolder.riskContent?.setText(context.resources.getString(R.string.t_))

                normalHolder.detail?.setText(context.resources.getString(R.string.lg))

                startDevelopmentActivity(normalHolder, group.riskType)
            }
            4 -> {
                normalHolder.mAppIcon?.setImageResource(R.drawable.q8)
                normalHolder.riskTitle?.setText(context.resources.getString(R.string.tc))
                normalHolder.riskContent?.setText(context.resources.getString(R.string.tb))
                normalHolder.detail?.setText(context.resources.getString(R.string.lg))

                startWifiActivity(normalHolder, group.riskType)
            }
            1 -> {
                normalHolder.mAppIcon?.setImageResource(R.drawable.q2)
                try {
                    normalHolder.riskTitle?.setText(
                        String.format(
                            context.resources.getString(R.string.t9),
                            entries?.size
                        )
                    )
                } catch (e: Exception) {
                }
                normalHolder.riskContent?.setText(context.resources.getString(R.string.t7))
                goRiskDetailActivity(normalHolder, group.riskType)
            }
        }

        // The listener keeps the group from this bind but reads the position at click time. That
        // position goes to skipRisk and then to the listener.
        normalHolder.ignore?.setOnClickListener { view ->

            val position = normalHolder.adapterPosition
            skipRisk(group.riskType, group, position)
            clickListener.onItemClick(position)

        }


    }

    /**
     * The fields are declared nullable, but init assigns each one through a non-null cast. A
     * layout without one of these ids throws when the holder is created instead of leaving the
     * field null.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mAppIcon: ImageView?
        var riskTitle: TextView?
        var riskContent: TextView?
        var ignore: TextView?
        var detail: TextView?

        init {
            mAppIcon = view.findViewById<View>(R.id.cv) as ImageView
            riskTitle = view.findViewById<View>(R.id.u9) as TextView
            riskContent = view.findViewById<View>(R.id.u7) as TextView
            ignore = view.findViewById<View>(R.id.mr) as TextView
            detail = view.findViewById<View>(R.id.y3) as TextView
        }
    }

    /**
     * The view type is the group's riskType. Type 2 inflates the ad layout, and every other value
     * inflates the normal risk row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        val inflater = LayoutInflater.from(context)

        if (viewType == 2) {
            val adView = inflater.inflate(R.layout.hh, parent, false)
            holder = SecurityAdViewHolder(adView)
        } else {
            val normalView = inflater.inflate(R.layout.hi, parent, false)
            holder = ViewHolder(normalView)
        }

        return holder
    }
}
