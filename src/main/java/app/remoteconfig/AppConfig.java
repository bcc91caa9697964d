package app.remoteconfig;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import app.log.DebugLog;
import app.scheduler.HandlerScheduler;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.smart.cleaner.KeyedStrings;
import app.util.AppUtil;
import app.util.CipherUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AppConfig {

    private static final String logTag = "";

    // Milliseconds BillingManager waits for the billing service before it reports no purchase.
    public static long getBillingTimeout() {
        return AppConfig2.getLong("billing_timeout", 10000L);
    }

    // The subscription SKUs, split by BillingManager.
    public static String getSkuConfig() {
        return AppConfig2.getString("sku_config", "");
    }

    public interface ActivateCallback {

        @MainThread
        void onActivated(boolean result);
    }

    public static class RemoteConfigHolder {

        private static FirebaseRemoteConfig remoteConfig;
        private static long cacheExpiry;

        public static void initConfig(Context context) {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
            builder.setDeveloperModeEnabled(false);
            FirebaseRemoteConfigSettings configSettings = builder.build();
            remoteConfig.setConfigSettings(configSettings);
            Map<String, Object> defaults = RemoteConfigHolder.loadDefaults(context, KeyedStrings.decode(""));
            remoteConfig.setDefaults(defaults);
            cacheExpiry = 3600;
            boolean isDeveloperMode = remoteConfig.getInfo().getConfigSettings()
                    .isDeveloperModeEnabled();
            if (isDeveloperMode) {
                cacheExpiry = 0;
            }

            DebugLog.debug(logTag, KeyedStrings.decode("") + remoteConfig);
        }

        public static void fetchAndActivate(@NonNull ActivateCallback callback) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    remoteConfig.fetch(cacheExpiry)
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    boolean activeResult = false;
                                    if (task.isSuccessful()) {
                                        activeResult = remoteConfig.activateFetched();
                                        DebugLog.info(logTag, KeyedStrings.decode("")
                                                + activeResult);
                                    } else {
                                        Exception e = task.getException();
                                        DebugLog.error(logTag, KeyedStrings.decode(""), e);

                                        if (e instanceof FirebaseRemoteConfigFetchThrottledException) {
                                            long current = System.currentTimeMillis();

                                            long throttledEndTimeMillis = ((FirebaseRemoteConfigFetchThrottledException) task.getException()).getThrottleEndTimeMillis();
                                            long expiredTimeInSeconds = (throttledEndTimeMillis - current) / 1000;

                                            DebugLog.warning(logTag, KeyedStrings.decode("")
                                                    + expiredTimeInSeconds + KeyedStrings.decode(""));
                                        }
                                    }

                                    callback.onActivated(activeResult);
                                }
                            });
                }
            };

            HandlerScheduler.post(task);
        }

        public static FirebaseRemoteConfigValue getValue(@NonNull String key) throws Exception {
            return remoteConfig.getValue(key);
        }

        // Reads the encrypted defaults asset and maps each item's key to its value.
        private static Map<String, Object> loadDefaults(Context context, String fileName) {
            Map<String, Object> maps = new HashMap<String, Object>();

            try {
                InputStream is = context.getAssets().open(fileName);
                String assetsValue = AppUtil.readStreamText(is);
                String defaultsXml = CipherUtil.decrypt(KeyedStrings.decode(""), assetsValue);

                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder.parse(new ByteArrayInputStream(defaultsXml.getBytes()));
                Element root = document.getDocumentElement();
                NodeList items = root.getElementsByTagName(KeyedStrings.decode(""));
                for (int i = 0; i < items.getLength(); i++) {
                    Element element = (Element) items.item(i);
                    String key = element.getElementsByTagName(KeyedStrings.decode("")).item(0).getTextContent();
                    String value = element.getElementsByTagName(KeyedStrings.decode("")).item(0).getTextContent();
                    if (null == key || "".equals(key) || null == value || "".equals(value)) {
                        continue;
                    }
                    maps.put(key, value);
                }

            } catch (Exception e) {
                DebugLog.error(logTag, "remote config defaults not loaded", e);
            }

            return maps;
        }
    }

    public static class AnalyticsHolder {

        private static FirebaseAnalytics analytics;
        private static boolean initialized;

        public static void initAnalytics(Context context) {
            if (null == analytics && null != context) {
                analytics = FirebaseAnalytics.getInstance(context);
                DebugLog.debug(logTag, KeyedStrings.decode("") + analytics);
                initialized = true;
            }
        }

        public static EventBuilder event(@NonNull String name) {
            return new EventBuilder(name);
        }

        public static void setUserProperty(@NonNull String name, @NonNull String value) {
            DebugLog.info(logTag, KeyedStrings.decode("") + name + KeyedStrings.decode("") + value);
            if (!initialized) {
                throw new IllegalStateException(KeyedStrings.decode(""));
            }
            analytics.setUserProperty(name, value);
        }

        public static final class EventBuilder {

            private String eventName;
            private Bundle params;

            EventBuilder(@NonNull String name) {
                this.eventName = name;
                this.params = new Bundle();
            }

            public void logEvent() {
                DebugLog.info(logTag, KeyedStrings.decode("") + eventName + KeyedStrings.decode("") + params);
                if (!initialized) {
                    throw new IllegalStateException(KeyedStrings.decode(""));
                }
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        analytics.logEvent(eventName, params);
                    }
                };
                HandlerScheduler.post(task);
            }

            public EventBuilder putParam(@NonNull String key, String value) {
                params.putString(key, value);
                return this;
            }

        }
    }

    public static class LogStub {

        public static void logDebug(String tag, String msg) {
        }

        public static void logError(Throwable e) {
        }
    }

}
