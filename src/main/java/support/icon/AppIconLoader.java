/*
 * Wraps PackageManager and resources. getInstalledPackages returns an empty list for a null
 * context, loadIcon returns null for an unknown package instead of throwing, and getVirusDetail
 * fills the threat name into a string resource.
 */
package support.icon;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.tool.fast.smart.cleaner.R;

import java.util.ArrayList;
import java.util.List;

/** The installed packages, an app's icon and the text that tells what a found threat is. */
public final class AppIconLoader {

    private AppIconLoader() {
    }

    public static List<PackageInfo> getInstalledPackages(Context context) {
        if (context == null) {
            return new ArrayList<>();
        }
        // Flag 0 requests no optional package details such as permissions or activities.
        return context.getPackageManager().getInstalledPackages(0);
    }

    public static String getVirusDetail(Context context, String virusName) {
        return context.getString(R.string.security_virus_detail, virusName);
    }

    public static Drawable loadIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
