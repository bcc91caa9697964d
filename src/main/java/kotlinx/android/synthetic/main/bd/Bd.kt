// View accessors of layout bd, as the retired Kotlin Android Extensions plugin generated them.
package kotlinx.android.synthetic.main.bd

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.tool.fast.smart.cleaner.R

val Activity.lottieView: LottieAnimationView get() = findViewById<LottieAnimationView>(R.id.lottieView)!!
val Activity.function_recyeleview: RecyclerView get() = findViewById<RecyclerView>(R.id.function_recyeleview)!!
val Activity.subscribe: View get() = findViewById<View>(R.id.subscribe)!!
val Activity.close_btn: View get() = findViewById<View>(R.id.close_btn)!!
