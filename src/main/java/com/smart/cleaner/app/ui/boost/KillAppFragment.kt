/*
 * Plays a looping Lottie animation while it shows, one after another, the icons of randomly drawn
 * installed apps, and then hands the function type to BoostActionHelper.performAction.
 * onViewCreated first stores AdManager.isBlocked in mAdReady, which sets the pace, and then starts
 * the animation and the icon loop. The loop runs in mainScope on the main thread and loads each
 * label and icon on Dispatchers.IO. onDestroyView cancels both the scope and the animation.
 * setFunctionType must have been called before the loop ends, because performAction reads type.
 */
package com.smart.cleaner.app.ui.boost

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.ads.AdManager
import app.ads.RemoteConfigUtil
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.R
import com.smart.cleaner.app.ui.base.BaseFragment
import com.smart.cleaner.utils.PackageUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Random

class KillAppFragment : BaseFragment() {

    /**
     * Result of AdManager.isBlocked; when true, each pick waits a shorter time (see the delay in
     * initAppInfo).
     */
    private var mAdReady = false
    lateinit var type: String
    /**
     * Number of distinct apps to show before the action runs; initAppInfo sets it to 20 to 30, or
     * to the installed app count if that is smaller.
     */
    private var KILL_APP_SIZE = 30

    private val mainScope = MainScope()

    @SuppressLint("")
    private fun initAppInfo() {
        KILL_APP_SIZE = Random().nextInt(11) + 20
        val indexAlreadyExist = ArrayList<Int>()
        val pkginfo = PackageUtils.getInstalledApps(activity)
        // With no installed apps this becomes 0, so the loop is skipped and the action runs at
        // once.
        if (pkginfo.size < KILL_APP_SIZE) KILL_APP_SIZE = pkginfo.size
        val pm = activity?.packageManager
        // Shows icons of randomly picked installed apps one by one, then runs the chosen action
        mainScope.launch {
            // Counts distinct draws: a repeated index still costs a delay but shows nothing new,
            // so the loop can take more rounds than KILL_APP_SIZE.
            while (indexAlreadyExist.size < KILL_APP_SIZE) {
                var index = 0
                var appName = ""
                var appIcon: Drawable = resources.getDrawable(com.tool.fast.smart.cleaner.R.mipmap.a7)
                withContext(Dispatchers.IO) {
                    // The delay is spread over the picks. With 25 apps, each pick waits 5000 / 25
                    // = 200 ms or 9000 / 25 = 360 ms. Under 20 apps it is a fixed 300 or 500 ms.
                    if (mAdReady) delay((if (KILL_APP_SIZE < 20) 300L else 5000L / KILL_APP_SIZE)) else delay((if (KILL_APP_SIZE < 20) 500L else 9000L / KILL_APP_SIZE))
                    index = Random().nextInt(pkginfo.size)
                    if (pm != null) {
                        appName = pkginfo.get(index).applicationInfo.loadLabel(pm).toString()
                        appIcon = pkginfo.get(index).applicationInfo.loadIcon(pm)
                    }
                }
                if (!indexAlreadyExist.contains(index)) {
                    if (pm != null) {
                        (view?.findViewById(R.id.app_icon) as ImageView).setImageDrawable(appIcon)
                    }
                    indexAlreadyExist.add(index)
                }
            }
            if (context != null) {
                BoostActionHelper.performAction(type, activity)
            }
        }
    }

    private fun initLottie() {
        val composition = LottieComposition.Factory.fromFileSync(activity, KeyedStrings.decode(""))
        composition?.let {
            view?.findViewById<LottieAnimationView>(R.id.anim_view)?.setComposition(it)
        }
        view?.findViewById<LottieAnimationView>(R.id.anim_view)?.repeatCount = LottieDrawable.INFINITE
        view?.findViewById<LottieAnimationView>(R.id.anim_view)?.playAnimation()
    }

    private fun initView() {
        initLottie()
        initAppInfo()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.tool.fast.smart.cleaner.R.layout.ed, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the icon loop so it neither touches views nor calls the action once the view is
        // gone.
        mainScope.cancel()
        view?.findViewById<LottieAnimationView>(R.id.anim_view)?.cancelAnimation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            mAdReady = AdManager.isBlocked(it, RemoteConfigUtil.fetchPromotionText())
        }
        initView()
    }

    fun setFunctionType(type: String) {
        this.type = type
    }

    companion object {
        var cpuCooler = false
    }
}
