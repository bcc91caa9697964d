// View accessors of layout bc, as the retired Kotlin Android Extensions plugin generated them.
package kotlinx.android.synthetic.main.bc

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tool.fast.smart.cleaner.R

/**
 * Looked up on every read without caching; !! throws NullPointerException when the activity's
 * layout lacks the id.
 */
val Activity.function_recyeleview: RecyclerView get() = findViewById<RecyclerView>(R.id.function_recyeleview)!!
val Activity.price_recyeleview: RecyclerView get() = findViewById<RecyclerView>(R.id.price_recyeleview)!!
/**
 * The progress views, subscribe and close_btn are typed as plain View, so only generic View calls
 * such as visibility work on them without a cast.
 */
val Activity.price_list_progress: View get() = findViewById<View>(R.id.price_list_progress)!!
val Activity.subscribe: View get() = findViewById<View>(R.id.subscribe)!!
val Activity.close_btn: View get() = findViewById<View>(R.id.close_btn)!!
/**
 * The only TextView here, so its text can be set directly.
 */
val Activity.restore_subscription: TextView get() = findViewById<TextView>(R.id.restore_subscription)!!
val Activity.progress: View get() = findViewById<View>(R.id.progress)!!
