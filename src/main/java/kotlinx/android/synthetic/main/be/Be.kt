// View accessors of layout be, as the retired Kotlin Android Extensions plugin generated them.
package kotlinx.android.synthetic.main.be

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tool.fast.smart.cleaner.R

val Activity.function_recyeleview: RecyclerView get() = findViewById<RecyclerView>(R.id.function_recyeleview)!!
val Activity.close_btn: View get() = findViewById<View>(R.id.close_btn)!!
