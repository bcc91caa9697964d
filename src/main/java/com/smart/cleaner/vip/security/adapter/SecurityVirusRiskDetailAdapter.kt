/*
 * Lists flagged apps in one of two modes set by virusType at construction: mode 0 wires a remove
 * control to AppUninstallListener and the app info screen, and mode 1 makes the whole row launch
 * an intent built from the package name, with a second intent as fallback. Each click also sends
 * an analytics event. removeApp then drops an entry from the shared securityData list.
 */
package com.smart.cleaner.vip.security.adapter

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.context.Analytics
import support.icon.AppIconLoader
import com.bytedance.applog.tracker.Tracker
import com.safedk.android.utils.Logger
import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.app.ui.appmanager.AppIntentHelper
import com.smart.cleaner.vip.security.bean.VirusAppEntry
import com.tool.fast.smart.cleaner.R

class SecurityVirusRiskDetailAdapter//0：条目的移除按钮触发卸载回调并打开应用信息； 1：点击整个条目启动跳转
    (var context: Activity,
     val virusType: Int,
     var securityData: MutableList<VirusAppEntry>,
     var appUninstallListener: AppUninstallListener) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {


    override fun getItemCount(): Int {
        return securityData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        // Any virusType other than 0 gets the hk layout, but only 1 gets a click handler in
        // onBindViewHolder.
        return if (virusType == 0) {
            val view = inflater.inflate(R.layout.hl, parent, false)
            ViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.hk, parent, false)
            ViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = securityData[position]
        // The cast holds because onCreateViewHolder only creates this ViewHolder type.
        val viewHolder = holder as ViewHolder
        val icon = AppIconLoader.loadIcon(context, model.packageName)

        if (icon != null) {
            viewHolder.mAppIcon?.setImageDrawable(icon)
        } else {
            // Holders are recycled, so the image is cleared on purpose; otherwise a row without an
            // icon would show the previous row's icon.
            viewHolder.mAppIcon?.setImageDrawable(null)
        }
        viewHolder.appName?.setText(model.title)
        viewHolder.appRisk?.setText(model.detail)
        if (virusType == 0) {
            viewHolder.mRemove?.setOnClickListener(View.OnClickListener { view ->
                Tracker.onClick(view)

                //检测列表中item移除操作
                if (appUninstallListener != null) {
                    // adapterPosition is read at click time, not bind time, so it reflects moves
                    // since binding; it can be NO_POSITION (-1) if the row is already gone.
                    appUninstallListener.onRemoveClick(model, viewHolder.adapterPosition)
                }
                AppIntentHelper.openAppInfo(context, model.packageName)

                Analytics.sendEventByKey(context, KeyedStrings.decrypt(""))
            })
        } else if (virusType == 1) {
            viewHolder.itemView.setOnClickListener(View.OnClickListener { view ->
                Tracker.onClick(view)
                val action: String = KeyedStrings.decrypt("")
                val uriPrefix: String = KeyedStrings.decrypt("")
                // The package name is appended to the decrypted prefix, e.g. a prefix plus
                // "com.x.y" gives one URI string.
                val uri = Uri.parse(uriPrefix + model.packageName)
                val intent = Intent(action, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)

                try {
                    // The request code passed is virusType, which is always 1 in this branch.
                    startActivityForResultLogged(context, intent, virusType)
                } catch (exception: ActivityNotFoundException) {

                    // This fallback runs only when no activity handles the first intent; an
                    // ActivityNotFoundException from this second start is not caught.
                    val webIntent = Intent(KeyedStrings.decrypt(""),
                            Uri.parse(KeyedStrings.decrypt("") + model.packageName))
                    startActivityForResultLogged(context, webIntent, virusType)
                }

                Analytics.sendEventByKey(context, KeyedStrings.decrypt(""))
            })
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mAppIcon: ImageView?
        var appName: TextView?
        var appRisk: TextView?
        var mRemove: View?//移除app 按钮

        init {
            // These casts throw if a layout lacks the id. mRemove is not cast, so it may be null,
            // which is why binding uses ?. on it.
            mAppIcon = itemView.findViewById<View>(R.id.cv) as ImageView
            appName = itemView.findViewById<View>(R.id.d2) as TextView
            appRisk = itemView.findViewById<View>(R.id.d5) as TextView

            mRemove = itemView.findViewById<View>(R.id.ts)
        }
    }

    // This is a no-op for an entry no longer in the list. The given position must still match the
    // removed item's index, e.g. removing the item at 1 from three rows leaves two and animates
    // row 1.
    fun removeApp(model: VirusAppEntry, adapterPosition: Int) {
        if (securityData.contains(model)) {
            securityData.remove(model)
            notifyItemRemoved(adapterPosition)
        }
    }

    interface AppUninstallListener {
        fun onRemoveClick(model: VirusAppEntry?, adapterPosition: Int)
    }

    companion object {
        @JvmStatic
        fun startActivityForResultLogged(activity: Activity, intent: Intent?, requestCode: Int) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V")
            if (intent == null) {
                return
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
