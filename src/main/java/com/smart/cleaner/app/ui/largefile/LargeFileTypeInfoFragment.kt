/*
 * Shows the files of one large-file category, lets the user tick some or all of them, and deletes
 * the ticked ones after a confirmation dialog. The category number is read from the fragment
 * arguments in onCreate, before any view exists, and picks both the header icon and which slice of
 * the shared view-model data is observed. Each observed update replaces the list, sorted largest
 * first, and recomputes the header totals. Selection is kept as list positions in one set that is
 * also handed to the adapter, while totalCleanSize holds the byte sum of those positions and
 * drives the clean button.
 */
package com.smart.cleaner.app.ui.largefile

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.context.Analytics
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.app.ui.cleanresult.CleanResultActivity
import com.smart.cleaner.app.ui.largefile.viewmodel.LargeFileViewModel
import com.smart.cleaner.data.largefile.base.AtomicCounters
import com.smart.cleaner.data.largefile.base.BaseLargeFile
import com.smart.cleaner.utils.MemoryFormatter
import com.smart.cleaner.utils.PackageUtils
import com.tool.fast.smart.cleaner.R
import io.reactivex.Observable
import java.util.HashSet
import kotlinx.android.synthetic.main.e5.*

class LargeFileTypeInfoFragment : Fragment(), LargeFileTypeInfoAdapter.OnLargeFileActionListener {
    private var type = 4
    private lateinit var adapter: LargeFileTypeInfoAdapter
    private var isSelectAll = false
    // Holds positions into largeFileData, not file objects, so an entry only points at the right
    // file while the list keeps its current order.
    private val selectedFiles = HashSet<Int>()
    private var largeFileData: MutableList<BaseLargeFile> = mutableListOf()
    private var sumData: AtomicCounters? = null
    private var totalSize = 0L
    private var totalTypeSize = 0L
    private var totalCleanSize = 0L
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    private fun initData() {
        // Missing arguments fall back to 4, the same value as the field default, which selects the
        // fallback icon in initView.
        type = arguments?.getInt(LARGE_FILE_TYPE) ?: 4
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.e5, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initLargeFileData()
    }

    private fun initLargeFileData() {
        LargeFileViewModel.largeFileData?.observe(viewLifecycleOwner, Observer {
            sumData = it.getStatsByType()[type]
            // A type with no entry in the map becomes an empty list instead of null, so the
            // adapter still gets a list to show.
            largeFileData =
                (it.getFilesByType()[type] ?: emptyMap<String, BaseLargeFile>().toMutableMap())
                    .values
                    .toMutableList()
            if (largeFileData.size > 1){
                largeFileData.sortByDescending { r -> r.size }
            }
            // Calculate total size across all types
            var total = 0L
            // The header total sums every type's stats, not just this one; for example, types
            // holding 100, 200 and 300 bytes give totalSize 600, while totalTypeSize below takes
            // only the current type's 200.
            it.getStatsByType().values.forEach { a ->
                total += a.totalSize.get()
            }
            totalSize = total
            // Calculate total size for current type
            totalTypeSize = sumData?.totalSize?.get() ?: 0L
            refreshSizeData()
            adapter.updateData(largeFileData)
        })
    }

    private fun initView(view: View) {
        // The adapter and dialogs need a context, so the view cannot be set up unless the fragment
        // is attached.
        val context = context ?: throw NullPointerException(KeyedStrings.decode(""))
        adapter = LargeFileTypeInfoAdapter(
            context = context,
            largeFileData = mutableListOf(),
            type = type,
            listener = this,
            selectedPos = selectedFiles
        )
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this.context)
        val iconResId = when (type) {
            0 -> R.drawable.rg
            1 -> R.drawable.re
            2 -> R.drawable.rc
            3 -> R.drawable.rd
            else -> R.drawable.rf
        }
        ivLargeFileType.setImageResource(iconResId)
        updateBtnClean()
        // Each tap flips the select-all state and rebuilds totalCleanSize from zero, so it never
        // adds onto a stale sum from earlier single selections.
        selectAllContainer.setOnClickListener {
            isSelectAll = !isSelectAll
            totalCleanSize = 0
            if (isSelectAll) {
                val size = largeFileData.size
                for ((index, _) in largeFileData.withIndex()) {
                    selectedFiles.add(index)
                    totalCleanSize += largeFileData[index].size
                    if (index == size - 1) {
                        break
                    }
                }
            } else {
                // totalCleanSize was already zeroed above, so deselecting all leaves the clean
                // button disabled.
                selectedFiles.clear()
            }
            updateCheckAll()
            updateBtnClean()
            adapter.notifyDataSetChanged()
        }
        btnClean.setOnClickListener {
            // Show confirmation dialog before cleaning
            val cleanContext = this.context ?: throw NullPointerException(KeyedStrings.decode(""))
            AlertDialog.Builder(cleanContext)
                .setTitle(R.string.i_)
                .setMessage(R.string.wy)
                .setPositiveButton(getString(R.string.i9)) { _, _ ->
                    Observable.create<Int> {
                        cleanSelectedFiles()
                    }.subscribeOn(AndroidSchedulers.mainThread()).subscribe()
                }
                .setNegativeButton(getString(com.tapjoy.sdk.R.string.cancel)) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
            // The analytics event is sent as soon as the clean button is tapped, because show()
            // does not wait for the dialog, so it fires whether the user confirms or cancels.
            val nameKey = when (this.type) {
                0 -> KeyedStrings.decode("")
                1 -> KeyedStrings.decode("")
                2 -> KeyedStrings.decode("")
                3 -> KeyedStrings.decode("")
                4 -> KeyedStrings.decode("")
                else -> KeyedStrings.decode("")
            }
            Analytics.sendEventByKey(this.context, nameKey)
        }
    }

    private fun cleanSelectedFiles() {
        // The file objects are taken out of the list now, because the selection set is cleared and
        // the list shrinks further down in this method.
        val files = selectedFiles.map { largeFileData[it] }
        // Deletion runs on the IO scheduler, and the lines after this block run right away on the
        // calling thread without waiting for it to finish.
        Observable.just(1)
            .observeOn(Schedulers.io())
            .subscribe {
                files.forEach { file ->
                    file.deleteFile()
                    // Types 0 and 1 also have their media store entry removed
                    if (type == 0 || type == 1) {
                        // a where-clause that doesn't parse leaves the row and goes on with the next file
                        runCatching { context!!.contentResolver.delete(
                            if (type == 0) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            KeyedStrings.decode(""),
                            arrayOf(file.path)
                        ) }
                    }
                }
            }
        // With the earlier example, cleaning 50 bytes of the 200-byte type leaves totalSize at 550
        // and totalTypeSize at 150.
        totalSize -= totalCleanSize
        totalTypeSize -= totalCleanSize
        refreshSizeData()
        val dataCleanResult = getString(
            R.string.mo,
            MemoryFormatter.formatSize(totalCleanSize)
        )
        Toast.makeText(
            context,
            dataCleanResult,
            Toast.LENGTH_SHORT
        ).show()
        showCleanResultActivity(dataCleanResult)
        // The positions are discarded before the files are removed, because removing items would
        // shift them onto different files.
        resetCleanData()
        updateCheckAll()
        updateBtnClean()
        // Removal is by object, so it does not depend on the positions that were just cleared.
        files.forEach {
            largeFileData.remove(it)
        }
        adapter.updateData(largeFileData)
    }

    private fun showCleanResultActivity(dataCleanResult: String) {
        if (!PackageUtils.isActivityGone(activity)) {
            val intent = Intent(activity, CleanResultActivity::class.java)
            // The result screen receives two extras: the fixed value 4 and the same formatted
            // message shown in the toast.
            intent.putExtra(KeyedStrings.decode(""), 4)
            intent.putExtra(KeyedStrings.decode(""), dataCleanResult)
            startActivity(intent)
        }
    }

    private fun resetCleanData() {
        totalCleanSize = 0L
        selectedFiles.clear()
        isSelectAll = false
    }

    private fun refreshSizeData() {
        // getSizeParts splits a size into its number at index 0 and its unit at index 1, so they
        // can go into two text views.
        val sizeParts = MemoryFormatter.getSizeParts(totalTypeSize)
        tvFileSizeNumber.text = sizeParts[0]
        tvFileSizeUnit.text = sizeParts[1]
        tvTotalSize.text = String.format(
            getString(R.string.mt),
            MemoryFormatter.formatSize(totalSize)
        )
    }

    override fun onLargeFileViewClick(largeFile: BaseLargeFile) {
        // Without a fragment manager the tap is ignored and no detail dialog opens.
        LargeFileDetailDialog.newInstance(largeFile).show(fragmentManager ?: return, TAG)
    }

    // Keeps the running byte sum in step with a single tick or untick; select-all is only turned
    // off here once the shared set has become empty.
    override fun onSelectChange(select: Boolean, position: Int) {
        if (select) {
            totalCleanSize += largeFileData[position].size
        } else {
            totalCleanSize -= largeFileData[position].size
        }
        updateBtnClean()
        if (selectedFiles.isEmpty()) {
            isSelectAll = false
            updateCheckAll()
        }
    }

    private fun updateCheckAll() {
        ivCheckAll.isChecked = isSelectAll
    }

    private fun updateBtnClean() {
        btnClean.text =
            getString(R.string.mn, MemoryFormatter.formatSize(totalCleanSize))
        // The button stays disabled while nothing is selected, which also stops an empty clean
        // from starting.
        btnClean.isEnabled = totalCleanSize > 0
    }

    companion object {
        private val LARGE_FILE_TYPE = KeyedStrings.decode("")
        /**
         * Stores the type under the same key that initData reads back in onCreate.
         */
        fun newInstance(type: Int) = LargeFileTypeInfoFragment().apply {
            arguments = Bundle().apply {
                putInt(LARGE_FILE_TYPE, type)
            }
        }

        val TAG: String = LargeFileTypeInfoFragment::class.java.simpleName
    }
}
