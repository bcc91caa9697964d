// View accessors of layout aj, as the retired Kotlin Android Extensions plugin generated them.
package kotlinx.android.synthetic.main.aj

import android.app.Activity
import android.widget.Switch
import com.tool.fast.smart.cleaner.R

/**
 * Each accessor looks its Switch up again on every read, with no caching. The !! throws
 * NullPointerException when the activity's current content has no view with that id.
 */
val Activity.all_remind_btn: Switch get() = findViewById<Switch>(R.id.all_remind_btn)!!
val Activity.cup_remind_btn: Switch get() = findViewById<Switch>(R.id.cup_remind_btn)!!
val Activity.boost_remind_btn: Switch get() = findViewById<Switch>(R.id.boost_remind_btn)!!
val Activity.junk_remind_btn: Switch get() = findViewById<Switch>(R.id.junk_remind_btn)!!
val Activity.security_install_btn: Switch get() = findViewById<Switch>(R.id.security_install_btn)!!
val Activity.battery_remind_btn: Switch get() = findViewById<Switch>(R.id.battery_remind_btn)!!
/**
 * The getter's Switch type forces a cast, so a view of another class under this id fails with
 * ClassCastException.
 */
val Activity.charge_remind_btn: Switch get() = findViewById<Switch>(R.id.charge_remind_btn)!!
