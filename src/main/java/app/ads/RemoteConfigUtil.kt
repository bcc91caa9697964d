/*
 * Reads remote config to choose promotion text, and on a worker thread reports the current ad key
 * suffix at most once per formatted date. That check compares dateFormat's output against the
 * string saved in AppPreferences under LAST_DATE_KEY. The ad unit getters return fixed strings.
 */
package app.ads

import android.content.Context
import android.text.TextUtils
import app.log.LogUtil
import app.prefs.AppPreferences
import app.remoteconfig.AppConfig2
import app.tracking.EventTracker
import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.utils.ThreadUtils
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONObject

internal object RemoteConfigUtil {
    val dateFormat: DateFormat = SimpleDateFormat(KeyedStrings.decode(""), Locale.getDefault())

    @JvmField
    val LAST_DATE_KEY: String = KeyedStrings.decode("")

    @JvmField
    val ITEM_SHOW_ANTIVIURUS_FULLSCREEN: String = "antivirus_full_screen"

    @JvmStatic
    fun getAdUnitId(): String = "junk_clean_full_screen"

    @JvmStatic
    fun getCleanResultAdId(): String = "clean_result_full_screen"

    @JvmStatic
    fun fetchPromotionText(): String {
            try {
                // A missing or malformed config makes JSONObject throw. The exception is
                // swallowed, so control falls through to the fallback return below.
                val json = JSONObject(AppConfig2.getPromotionConfig())
                LogUtil.i(LogUtil.DEFAULT_TAG, KeyedStrings.decode("") + json)
                val enabled = json.optInt(KeyedStrings.decode(""))
                val interval = json.optInt(KeyedStrings.decode(""))
                val text = json.optString(KeyedStrings.decode(""))
                LogUtil.i(LogUtil.DEFAULT_TAG, KeyedStrings.decode("") + json + KeyedStrings.decode("") + text)
                // Text is returned only when the flag is exactly 1, the text is non-empty, and
                // interval hours have passed since the saved install start time; for example
                // interval 24 needs 86,400,000 ms, and interval 0 passes at once.
                if (enabled == 1 && !TextUtils.isEmpty(text) && System.currentTimeMillis() - AppPreferences.getInstance()
                        .getInstallStartTime() >= interval * 60 * 60 * 1000
                ) {
                    LogUtil.i(LogUtil.DEFAULT_TAG, KeyedStrings.decode(""))
                    return text
                }
            } catch (ignored: Exception) {
            }
            LogUtil.i(LogUtil.DEFAULT_TAG, KeyedStrings.decode(""))
            return KeyedStrings.decode("")
        }

    @JvmStatic
    fun refreshInBackground(context: Context) {
        // The refresh reads preferences and sends events, so it runs on a worker rather than on
        // the calling thread.
        ThreadUtils.runOnWorker { refreshIfNewDay(context) }
    }

    /**
     * 每天最多上报一次当前的配置值
     */
    private fun refreshIfNewDay(context: Context) {
        LogUtil.i(LogUtil.DEFAULT_TAG, KeyedStrings.decode(""))
        val adKeySuffix = AppConfig2.getAdKeySuffix()
        if (!TextUtils.isEmpty(adKeySuffix)) {
            // The once-per-period check is as fine-grained as dateFormat's pattern, because only
            // the formatted strings are compared.
            val today = dateFormat.format(System.currentTimeMillis())
            val lastDate = AppPreferences.getInstance().getRawString(LAST_DATE_KEY)
            if (!TextUtils.equals(today, lastDate)) {
                // The date is saved before either event is sent, so a later run on the same
                // formatted date sends nothing even if reporting throws.
                AppPreferences.getInstance().saveString(LAST_DATE_KEY, today)
                EventTracker.logEvent(context, KeyedStrings.decode(""), adKeySuffix, null)
                EventTracker.reportEvent(context, KeyedStrings.decode(""), adKeySuffix, null)
            }
        }
    }
}
