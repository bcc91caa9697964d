package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import app.log.LogUtil;

import com.smart.cleaner.KeyedStrings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Set;

public class AppUtil {

    public static String toHexDigest(byte[] data) {

        MessageDigest md;
        try {
            md = MessageDigest.getInstance(KeyedStrings.decode(""));
        } catch (Exception e) {
            LogUtil.error(KeyedStrings.decode(""), KeyedStrings.decode("") + e);
            return "";
        }

        byte[] digest = md.digest(data);
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            String hex = Integer.toHexString(0xff & digest[i]);
            if (hex.length() < 2) {
                hexString.append(KeyedStrings.decode(""));
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }


    public static int getAppIconRes(Context context) {
        try {
            return context.getApplicationInfo().icon;
        } catch (Exception e) {
        }
        return 0;
    }

    public static long getLongPref(Context context, String key) {
        return getLongPrefOr(context, key, 0);
    }

    public static long getLongPrefOr(Context context, String key, long defVal) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getLong(key, defVal);
    }

    public static String getMetaData(Context context, String key) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != applicationInfo) {
                Object value = applicationInfo.metaData.get(key);
                return value.toString();
            }
        } catch (Exception e) {
            LogUtil.error(KeyedStrings.decode(""), KeyedStrings.decode("") + e);
        }
        return null;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            LogUtil.warn(KeyedStrings.decode(""), KeyedStrings.decode("") + e);
        }
        return null;
    }

    public static String getStringPref(Context context, String key) {
        return getStringPrefOr(context, key, null);
    }

    public static String getStringPrefOr(Context context, String key, String defVal) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(key, defVal);
    }

    public static Set<String> getStringSetPref(Context context, String key) {
        return getStringSetPrefOr(context, key, null);
    }

    public static Set<String> getStringSetPrefOr(Context context, String key, Set<String> defVal) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getStringSet(key, defVal);
    }

    public static long getTodayMillis() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.set(Calendar.HOUR_OF_DAY, 0x00);
        cal.set(Calendar.MINUTE, 0x00);
        cal.set(Calendar.SECOND, 0x00);
        cal.set(Calendar.MILLISECOND, 0x00);
        return cal.getTimeInMillis();
    }


    public static String getVersionName(Context context) {
        String versionName = null;
        try {
            versionName = getPackageInfo(context).versionName;
        } catch (Exception e) {
        }
        return versionName;
    }


    public static void putLongPref(Context context, String key, long val) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putLong(key, val).apply();
    }

    public static void putStringPref(Context context, String key, String val) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(key, val).apply();
    }

    public static void putStringSetPref(Context context, String key, Set<String> val) {
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            sp.edit().putStringSet(key, val).apply();
        } catch (Exception e) {
        }
    }

    public static String readAssetText(Context context, String filePath) {
        try {
            return readStreamText(context.getAssets().open(filePath));
        } catch (Exception e) {
        }
        return null;
    }

    public static String readStreamText(InputStream is) {

        if (null == is) {
            return null;
        }

        try {
            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = 0;

            while ((len = is.read(buf)) > 0) {
                sb.write(buf, 0, len);
            }

            is.close();
            return sb.toString();

        } catch (Exception e) {
            LogUtil.warn(KeyedStrings.decode(""), KeyedStrings.decode("") + e);
        }
        return null;
    }

    public static String hashString(String str) {
        return hashStringWithCharset(str, KeyedStrings.decode(""));
    }

    public static String hashStringWithCharset(String str, String charset) {
        try {
            byte[] data = str.getBytes(charset);
            return toHexDigest(data);
        } catch (Exception e) {
            LogUtil.warn(KeyedStrings.decode(""), KeyedStrings.decode("") + e);
            return "";
        }
    }

}
