/*
 * Sends the app's analytics events to EventTracker and sets up the AppLog and Flurry SDKs. Event
 * names and parameter keys are static constants. Most report methods pick a name and pass it down
 * the chain sendEventByKey → sendLegacyEvent → sendEventWithParams, which logs the call and
 * forwards it to EventTracker.reportEvent. The permission-guide reporters map a permissionType to
 * a name and send two events, each carrying the guide's state, type and title. The onEvent family
 * calls EventTracker.logEvent and trackEvent directly. Label-only senders use a static context
 * stored by setContext. One-time events are guarded by flags in AppPreferences.
 */
package app.context;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.picker.Picker;
import com.flurry.android.FlurryAgent;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.SmartCleanerApp;
import com.smart.cleaner.data.permissionguide.PermissionGuideInfo;

import app.log.LogUtil;
import app.tracking.EventTracker;
import app.prefs.AppPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Analytics {

    /**
     * Constants and static blocks run in textual order when the class first loads, so every
     * KeyedStrings.decrypt call here happens once, up front. An exception from any of them
     * surfaces as ExceptionInInitializerError and leaves the class unusable.
     */
    public static final String jsonKey = KeyedStrings.decrypt("");
    /**
     * Set only by setContext. The label-only senders read it and pass it on without the null
     * fallback that resolveContext gives, so setContext must run before them for a non-null
     * context to reach EventTracker.
     */
    private static Context appContext = null;

    // decoded values whose results are not kept
    static {
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
    }

    /**
     * Map keys under which sendGuideEvent stores a guide's state, type and title.
     */
    public static final String guideStateKey = KeyedStrings.decrypt("");
    public static final String guideTypeKey = KeyedStrings.decrypt("");
    public static final String guideTitleKey = KeyedStrings.decrypt("");

    static {
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
    }

    /**
     * Event names chosen by reportPermissionEvent. There is one for each permissionType 1, 2, 3
     * and 6, and a default for every other type. permissionEventShown is sent after each of them.
     */
    public static final String permissionEventDefault = KeyedStrings.decrypt("");
    public static final String permissionEventType1 = KeyedStrings.decrypt("");
    public static final String permissionEventType2 = KeyedStrings.decrypt("");
    public static final String permissionEventType3 = KeyedStrings.decrypt("");

    static {
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
    }

    public static final String permissionEventType6 = KeyedStrings.decrypt("");
    public static final String permissionEventShown = KeyedStrings.decrypt("");

    /**
     * Same layout as the permission names, used by reportGuideEvent.
     */
    public static final String guideEventDefault = KeyedStrings.decrypt("");
    public static final String guideEventType1 = KeyedStrings.decrypt("");
    public static final String guideEventType2 = KeyedStrings.decrypt("");
    public static final String guideEventType3 = KeyedStrings.decrypt("");

    static {
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
    }

    public static final String guideEventType6 = KeyedStrings.decrypt("");
    public static final String guideEventShown = KeyedStrings.decrypt("");

    /**
     * Same layout again, used by reportSettingsEvent.
     */
    public static final String settingsEventDefault = KeyedStrings.decrypt("");
    public static final String settingsEventType1 = KeyedStrings.decrypt("");
    public static final String settingsEventType2 = KeyedStrings.decrypt("");
    public static final String settingsEventType3 = KeyedStrings.decrypt("");

    static {
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
    }

    public static final String settingsEventType6 = KeyedStrings.decrypt("");
    public static final String settingsEventShown = KeyedStrings.decrypt("");

    static {
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
    }

    public static final String homeEvent = KeyedStrings.decrypt("");

    static {
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
    }

    /**
     * Fixed names for the single-purpose report methods, each sent through sendEventByKey with an
     * empty label.
     */
    public static final String cleanFinishEvent = KeyedStrings.decrypt("");
    public static final String homeFinishEvent = KeyedStrings.decrypt("");
    public static final String notifyFinishEvent = KeyedStrings.decrypt("");
    public static final String boostFinishEvent = KeyedStrings.decrypt("");
    public static final String boostEvent = KeyedStrings.decrypt("");
    public static final String cleanEvent = KeyedStrings.decrypt("");
    public static final String scanEvent = KeyedStrings.decrypt("");
    public static final String notifyEvent = KeyedStrings.decrypt("");
    public static final String scanStartEvent = KeyedStrings.decrypt("");
    public static final String scanFinishEvent = KeyedStrings.decrypt("");

    static {
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
    }

    /**
     * Tag for the one Log.d line written after AppLog is initialised.
     */
    private static final String logTag = KeyedStrings.decrypt("");

    /**
     * Builds a fresh map on each call, turning each guide field into text with String.valueOf, and
     * sends it with a null label. A null permissionGuideInfo throws NullPointerException at the
     * first put.
     */
    private static void sendGuideEvent(Context context, String eventName, PermissionGuideInfo permissionGuideInfo) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(guideStateKey, String.valueOf(permissionGuideInfo.state));
        hashMap.put(guideTypeKey, String.valueOf(permissionGuideInfo.type));
        hashMap.put(guideTitleKey, String.valueOf(permissionGuideInfo.title));
        sendEventWithParams(context, eventName, null, hashMap);
    }

    /**
     * Sends two events per call: first the type-specific name, then permissionEventShown, each
     * with its own map holding the same three values. For example, permissionType 6 sends
     * permissionEventType6, while permissionType 4 or 5 matches no case and sends
     * permissionEventDefault.
     */
    public static void reportPermissionEvent(Context context, PermissionGuideInfo permissionGuideInfo) {
        String eventName;
        switch (permissionGuideInfo.permissionType) {
            case 1:
                eventName = permissionEventType1;
                break;
            case 2:
                eventName = permissionEventType2;
                break;
            case 3:
                eventName = permissionEventType3;
                break;
            case 6:
                eventName = permissionEventType6;
                break;
            default:
                eventName = permissionEventDefault;
                break;
        }
        sendGuideEvent(context, eventName, permissionGuideInfo);
        sendGuideEvent(context, permissionEventShown, permissionGuideInfo);
    }

    /**
     * Mirrors reportPermissionEvent with the guide names. Only types 1, 2, 3 and 6 get their own
     * name, and guideEventShown always follows.
     */
    public static void reportGuideEvent(Context context, PermissionGuideInfo permissionGuideInfo) {
        String eventName;
        switch (permissionGuideInfo.permissionType) {
            case 1:
                eventName = guideEventType1;
                break;
            case 2:
                eventName = guideEventType2;
                break;
            case 3:
                eventName = guideEventType3;
                break;
            case 6:
                eventName = guideEventType6;
                break;
            default:
                eventName = guideEventDefault;
                break;
        }
        sendGuideEvent(context, eventName, permissionGuideInfo);
        sendGuideEvent(context, guideEventShown, permissionGuideInfo);
    }

    /**
     * Mirrors reportPermissionEvent with the settings names, followed by settingsEventShown.
     */
    public static void reportSettingsEvent(Context context, PermissionGuideInfo permissionGuideInfo) {
        String eventName;
        switch (permissionGuideInfo.permissionType) {
            case 1:
                eventName = settingsEventType1;
                break;
            case 2:
                eventName = settingsEventType2;
                break;
            case 3:
                eventName = settingsEventType3;
                break;
            case 6:
                eventName = settingsEventType6;
                break;
            default:
                eventName = settingsEventDefault;
                break;
        }
        sendGuideEvent(context, eventName, permissionGuideInfo);
        sendGuideEvent(context, settingsEventShown, permissionGuideInfo);
    }

    /**
     * Scan start and finish are separate fixed names, so callers send each one at its own point.
     */
    public static void reportScanFinished(Context context) {
        sendEventByKey(context, scanFinishEvent);
    }

    public static void reportScanStarted(Context context) {
        sendEventByKey(context, scanStartEvent);
    }

    public static void buildJsonParam(String str, String str2) {
        try {
            new JSONObject().put(jsonKey, str2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Label-only sender: the event name comes from KeyedStrings and the context is the stored
     * appContext, not resolveContext.
     */
    public static void sendEventByName(String label) {
        sendLegacyEvent(appContext, label, KeyedStrings.decrypt(""));
    }

    /**
     * Returns the caller's context when one is given. Only when it is null does it fall back to
     * SmartCleanerApp's context. Only the onEvent family uses this.
     */
    private static Context resolveContext(Context context) {
        return context == null ? SmartCleanerApp.getContext() : context;
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * Every setting must be in place before AppLog.init, which receives the finished config. The
     * picker is built from the same config it is then attached to.
     */
    public static void initAppLog(Application application) {
        InitConfig initConfig = new InitConfig(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
        initConfig.setUriConfig(1);
        initConfig.setPicker(new Picker(application, initConfig));
        initConfig.setAbEnable(true);
        initConfig.setAutoStart(true);
        initConfig.setH5CollectEnable(false);
        // SDK messages go to LogUtil at info level. The Throwable argument is dropped, so AppLog
        // stack traces do not reach the log.
        initConfig.setLogger(new ILogger() {
            @Override
            public void log(String msg, Throwable t) {
                LogUtil.i(KeyedStrings.decrypt(""), msg);
            }
        });
        AppLog.init(application, initConfig);
        Log.d(logTag, KeyedStrings.decrypt(""));
    }

    /**
     * Builds Flurry with its own logging switched on; the second build argument comes from
     * KeyedStrings.
     */
    public static void initFlurry(Context context) {
        new FlurryAgent.Builder().withLogEnabled(true).build(context, KeyedStrings.decrypt(""));
    }

    /**
     * This and the next three methods go straight to EventTracker, skipping sendEventWithParams
     * and its LogUtil line. A null context is replaced by way of resolveContext.
     */
    public static void onEvent(Context context, String eventName) {
        EventTracker.logEvent(resolveContext(context), eventName, null, null);
    }

    public static void onEventWithValue(Context context, String eventName, String label) {
        EventTracker.logEvent(resolveContext(context), eventName, label, null);
    }

    /**
     * Resolves the context once, then records the same name with logEvent followed by trackEvent.
     */
    public static void onEventAndSession(Context context, String eventName) {
        Context ctx = resolveContext(context);
        EventTracker.logEvent(ctx, eventName, null, null);
        EventTracker.trackEvent(ctx, eventName, null, null);
    }

    public static void onEventAndSessionValue(Context context, String eventName, String label) {
        Context ctx = resolveContext(context);
        EventTracker.logEvent(ctx, eventName, label, null);
        EventTracker.trackEvent(ctx, eventName, label, null);
    }

    public static void reportHomeEvent(Context context) {
        sendEventByKey(context, homeEvent);
    }

    /**
     * Same pattern as sendEventByName: stored appContext, caller's label, fixed name from
     * KeyedStrings.
     */
    public static void sendEventDefault(String label) {
        sendLegacyEvent(appContext, label, KeyedStrings.decrypt(""));
    }

    /**
     * Passes an empty label rather than null, so the LogUtil line and EventTracker receive "" as
     * the label.
     */
    public static void sendEventByKey(Context context, String eventName) {
        sendLegacyEvent(context, "", eventName);
    }

    /**
     * Takes label before eventName, the reverse of sendEventWithParams, so callers must keep this
     * order. It only swaps the arguments and passes null params.
     */
    @Deprecated
    public static void sendLegacyEvent(Context context, String label, String eventName) {
        sendEventWithParams(context, eventName, label, null);
    }

    /**
     * sendGuideEvent, sendEventByKey, sendLegacyEvent and sendEventWithLabel all end here. Name,
     * label and params are joined into one LogUtil line, where a null label or map prints as null,
     * and are then handed to EventTracker.reportEvent.
     */
    public static void sendEventWithParams(Context context, String eventName, String label, Map<String, Object> params) {
        LogUtil.i(LogUtil.defaultTag, KeyedStrings.decrypt("") + eventName + KeyedStrings.decrypt("") + label + KeyedStrings.decrypt("") + params);
        EventTracker.reportEvent(context, eventName, label, params);
    }

    /**
     * Sends at most once per event name, using an AppPreferences flag keyed by the name plus a
     * suffix. The flag is saved before sending, so if the send throws, the event still counts as
     * sent and is not retried. A second call with the same name finds the flag true and does
     * nothing.
     */
    public static void sendEventOnce(Context context, String eventName) {
        String sentKey = eventName + KeyedStrings.decrypt("");
        if (!AppPreferences.getInstance().getFlag(sentKey, false)) {
            AppPreferences.getInstance().saveFlag(sentKey, true);
            sendEventByKey(context, eventName);
        }
    }

    /**
     * Another label-only sender on the stored appContext.
     */
    public static void sendEventByNameDefault(String label) {
        sendLegacyEvent(appContext, label, KeyedStrings.decrypt(""));
    }

    public static void reportCleanEvent(Context context) {
        sendEventByKey(context, cleanEvent);
    }

    public static void reportBoostEvent(Context context) {
        sendEventByKey(context, boostEvent);
    }

    public static void reportScanEvent(Context context) {
        sendEventByKey(context, scanEvent);
    }

    public static void reportNotifyEvent(Context context) {
        sendEventByKey(context, notifyEvent);
    }

    public static void sendEventWithLabel(Context context, String eventName, String label) {
        sendEventWithParams(context, eventName, label, null);
    }

    /**
     * Label-only sender as well; with a null appContext the null is passed down unchanged.
     */
    public static void sendDefaultEvent(String label) {
        sendLegacyEvent(appContext, label, KeyedStrings.decrypt(""));
    }

    /**
     * Guards a one-time event with a stored boolean. On the first call the flag is written true
     * before the event goes out through onEvent with the application context. Later calls see the
     * flag and skip.
     */
    public static void reportFirstLaunch() {
        if (!AppPreferences.getInstance().getBoolean(KeyedStrings.decrypt(""))) {
            AppPreferences.getInstance().saveBoolean(KeyedStrings.decrypt(""), true);
            onEvent(SmartCleanerApp.getContext(), KeyedStrings.decrypt(""));
        }
    }

    /**
     * The four finish reporters send their fixed names with an empty label through sendEventByKey.
     */
    public static void reportHomeFinished(Context context) {
        sendEventByKey(context, homeFinishEvent);
    }

    public static void reportCleanFinished(Context context) {
        sendEventByKey(context, cleanFinishEvent);
    }

    public static void reportNotifyFinished(Context context) {
        sendEventByKey(context, notifyFinishEvent);
    }

    public static void reportBoostFinished(Context context) {
        sendEventByKey(context, boostFinishEvent);
    }
}
