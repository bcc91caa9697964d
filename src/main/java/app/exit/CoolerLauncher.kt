package app.exit

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.smart.cleaner.app.ui.cool.CoolActivity

/**
 * Next step of the cooler flow: the CPU cooler screen, which ends on its result page.
 */
class CoolerLauncher {

    fun start(activity: FragmentActivity?) {
        activity?.startActivity(Intent(activity, CoolActivity::class.java))
    }
}
