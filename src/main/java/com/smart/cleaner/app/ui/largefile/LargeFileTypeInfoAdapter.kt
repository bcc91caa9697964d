/*
 * Shows a list of large files as rows with a thumbnail or icon, the name, the formatted size and a
 * checkbox, and reports taps to a listener. Selection is kept in a HashSet of adapter positions
 * that the caller owns and this adapter changes, so the caller sees each toggle directly. A toggle
 * updates the set, tells the listener, then asks for a partial rebind with a payload so that only
 * the checkbox is refreshed. Taps on the icon, name or size each pass that row's file to the
 * listener.
 */
package com.smart.cleaner.app.ui.largefile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bytedance.applog.tracker.Tracker
import com.smart.cleaner.data.largefile.base.BaseLargeFile
import com.smart.cleaner.utils.MemoryFormatter
import com.tool.fast.smart.cleaner.R
import java.io.File

/**
 * The type argument picks the icon branch in onBindViewHolder: the values 0 to 4 are handled
 * there.
 */
class LargeFileTypeInfoAdapter(
    private val context: Context,
    private var largeFileData: List<BaseLargeFile>,
    private val type: Int,
    private val listener: OnLargeFileActionListener,
    private val selectedPos: HashSet<Int>
) : RecyclerView.Adapter<LargeFileTypeInfoAdapter.LargeFileViewHolder>() {

    override fun getItemCount(): Int = largeFileData.size

    /**
     * Receives selection toggles as the new checked state plus the position, and file taps as the
     * BaseLargeFile of the tapped row.
     */
    interface OnLargeFileActionListener {
        fun onSelectChange(isSelect: Boolean, position: Int)
        fun onLargeFileViewClick(baseLargeFile: BaseLargeFile)
    }

    /**
     * Swaps the list and redraws every row; selectedPos is left as it is, so its positions now
     * refer to rows of the new list.
     */
    fun updateData(largeFileData: List<BaseLargeFile>) {
        this.largeFileData = largeFileData
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LargeFileViewHolder {
        return LargeFileViewHolder(
            LayoutInflater.from(context).inflate(R.layout.er, parent, false)
        )
    }

    /**
     * A non-empty payload comes from the notifyItemChanged(position, true) call in the toggle
     * handler, and only the checkbox is updated then, so the thumbnail is not loaded again.
     */
    override fun onBindViewHolder(holder: LargeFileViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            holder.ivCheck.isChecked = selectedPos.contains(position)
        }
    }

    override fun onBindViewHolder(holder: LargeFileViewHolder, position: Int) {
        holder.tvFileName.text = largeFileData[position].name
        holder.tvFileSize.text = MemoryFormatter.formatSize(largeFileData[position].size)

        // Types 0 and 1 load the file itself as the thumbnail; the others use a fixed icon
        when (type) {
            0, 1 -> {
                Glide.with(context).load(File(largeFileData[position].path)).into(holder.icon)
            }
            2 -> {
                holder.icon.setImageResource(R.mipmap.a3)
            }
            3 -> {
                holder.icon.setImageResource(R.mipmap.a4)
            }
            4 -> {
                holder.icon.setImageResource(R.mipmap.a5)
            }
        }

        holder.ivCheck.isChecked = selectedPos.contains(position)

        // Flips membership of this position: if the set holds 3 and row 3 is tapped, 3 is removed
        // and the listener gets false for 3.
        holder.checkContainer.setOnClickListener {
            Tracker.onClick(it)
            if (selectedPos.contains(position)) {
                selectedPos.remove(position)
            } else {
                selectedPos.add(position)
            }
            listener.onSelectChange(
                selectedPos.contains(position),
                position
            )
            // Passing a payload sends the rebind through the checkbox-only branch above.
            notifyItemChanged(position, true)
        }

        // The icon, name and size listeners all send the same file to onLargeFileViewClick.
        holder.icon.setOnClickListener {
            Tracker.onClick(it)
            listener.onLargeFileViewClick(largeFileData[position])
        }

        holder.tvFileName.setOnClickListener {
            Tracker.onClick(it)
            listener.onLargeFileViewClick(largeFileData[position])
        }

        holder.tvFileSize.setOnClickListener {
            Tracker.onClick(it)
            listener.onLargeFileViewClick(largeFileData[position])
        }
    }

    class LargeFileViewHolder(val mRootView: View) : RecyclerView.ViewHolder(mRootView) {

        val icon: ImageView = mRootView.findViewById(R.id.icon)

        val tvFileName: TextView = mRootView.findViewById(R.id.a2m)

        val tvFileSize: TextView = mRootView.findViewById(R.id.a2o)

        val ivCheck: AppCompatCheckBox = mRootView.findViewById(R.id.nm)

        val checkContainer: FrameLayout = mRootView.findViewById(R.id.g0)
    }
}
