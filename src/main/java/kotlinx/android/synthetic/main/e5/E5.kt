// View accessors of layout e5, as the retired Kotlin Android Extensions plugin generated them.
package kotlinx.android.synthetic.main.e5

import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.tool.fast.smart.cleaner.R

/**
 * Every accessor goes through requireView(), which throws IllegalStateException before
 * onCreateView has returned a view or after the view is destroyed. Use them only while the
 * fragment's view exists.
 */
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
val Fragment.ivLargeFileType: ImageView get() = requireView().findViewById<ImageView>(R.id.ivLargeFileType)!!
val Fragment.selectAllContainer: View get() = requireView().findViewById<View>(R.id.selectAllContainer)!!
val Fragment.btnClean: TextView get() = requireView().findViewById<TextView>(R.id.btnClean)!!
/**
 * Number and unit are separate views, so showing a size means setting both tvFileSizeNumber and
 * tvFileSizeUnit.
 */
val Fragment.tvFileSizeNumber: TextView get() = requireView().findViewById<TextView>(R.id.tvFileSizeNumber)!!
val Fragment.tvFileSizeUnit: TextView get() = requireView().findViewById<TextView>(R.id.tvFileSizeUnit)!!
val Fragment.tvTotalSize: TextView get() = requireView().findViewById<TextView>(R.id.tvTotalSize)!!
/**
 * Typed CompoundButton, so the checked state can be read or set without a further cast whatever
 * checkable widget the layout uses.
 */
val Fragment.ivCheckAll: CompoundButton get() = requireView().findViewById<CompoundButton>(R.id.ivCheckAll)!!
