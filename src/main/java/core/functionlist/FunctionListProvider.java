/*
 * Builds the entries of the Tools tab as a fixed sequence of FunctionItem objects, each with a
 * string key, a title read from the activity's resources, an icon resource and the activity
 * classes it opens. The list then goes to ApplicationClearManager.appendInstalledApps, whose
 * return value is the result. The single instance holds no state, so every call builds a fresh
 * list. The order of the add calls is the order of the fixed entries.
 */
package core.functionlist;

import android.app.Activity;

import app.junkscan.ApplicationClearManager;
import core.function.FunctionItem;

import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.applock.gui.LockVerifyPasswordAct;
import com.smart.cleaner.app.ui.applock.gui.LockMasterAct;
import com.smart.cleaner.app.ui.appmanager.AppManagerActivity;
import com.smart.cleaner.app.ui.clipboardmanager.ClipboardManagerActivity;
import com.smart.cleaner.app.ui.cool.CoolActivity;
import com.smart.cleaner.app.ui.genscan.GenScanActivity;
import com.smart.cleaner.app.ui.junkclean.JunkCleanActivity;
import com.smart.cleaner.app.ui.largefile.LargeFileActivity;
import com.smart.cleaner.app.ui.largefile.LargeImageFileActivity;
import com.smart.cleaner.app.ui.largefile.LargeVideoFileActivity;
import com.smart.cleaner.app.ui.notificationcleaner.notificationclean.NotificationCleanerActivity;
import com.smart.cleaner.app.ui.privatePhoto.ui.PrivacyPhotoHomeActivity;
import com.smart.cleaner.vip.autoclean.VipCommonAutoCleanActivity;
import com.smart.cleaner.vip.security.activity.SecurityActivity;
import com.smart.cleaner.vip.similarphoto.SimilarActivity;
import com.tool.fast.smart.cleaner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The tools the Tools tab lists: one item per tool screen, then a cleaner for each supported installed app.
 */
public final class FunctionListProvider {

    /**
     * Created eagerly when the class loads; the empty constructor makes that cost nothing.
     */
    private static final FunctionListProvider INSTANCE = new FunctionListProvider();

    private FunctionListProvider() {
    }

    public static FunctionListProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Titles are resolved at call time through activity.getString, so they follow its current
     * configuration; the same activity is handed on to appendInstalledApps.
     */
    public List<FunctionItem> getFunctionList(Activity activity) {
        List<FunctionItem> list = new ArrayList<>();
        add(list, activity, "junk_clean", R.string.start_tool_junk, R.drawable.start_ic_junk, JunkCleanActivity.class);
        add(list, activity, "phone_boost", R.string.start_tool_boost, R.drawable.start_ic_boost, GenScanActivity.class);
        add(list, activity, "cpu_cooler", R.string.start_tool_cool, R.drawable.start_ic_cool, CoolActivity.class);
        // The only entry with two targets, kept in this order: LockMasterAct, then
        // LockVerifyPasswordAct.
        add(list, activity, "app_lock", R.string.start_tool_lock, R.drawable.start_ic_lock,
                LockMasterAct.class, LockVerifyPasswordAct.class);
        add(list, activity, "app_manager", R.string.start_tool_apps, R.drawable.start_ic_apps, AppManagerActivity.class);
        // Apps, clipboard and notification cleaner share one icon, as the file entries and the
        // lock entries share theirs, so only the key tells these entries apart.
        add(list, activity, "clipboard", R.string.start_tool_clipboard, R.drawable.start_ic_apps, ClipboardManagerActivity.class);
        add(list, activity, "notification_cleaner", R.string.start_tool_notification, R.drawable.start_ic_apps,
                NotificationCleanerActivity.class);
        add(list, activity, "large_files", R.string.start_tool_large_files, R.drawable.start_ic_files, LargeFileActivity.class);
        add(list, activity, "large_images", R.string.start_tool_large_images, R.drawable.start_ic_files,
                LargeImageFileActivity.class);
        add(list, activity, "large_videos", R.string.start_tool_large_videos, R.drawable.start_ic_files,
                LargeVideoFileActivity.class);
        add(list, activity, "photo_vault", R.string.start_tool_vault, R.drawable.start_ic_lock, PrivacyPhotoHomeActivity.class);
        add(list, activity, "similar_photos", R.string.start_tool_similar, R.drawable.start_ic_files, SimilarActivity.class);
        add(list, activity, "security_scan", R.string.start_tool_security, R.drawable.start_ic_lock, SecurityActivity.class);
        // the auto-clean screen reads this key as its type: the hidden auto-clean value opens the clean tabs
        add(list, activity, KeyedStrings.decrypt(""), R.string.cm, R.drawable.start_ic_vip, VipCommonAutoCleanActivity.class);
        // Callers get whatever appendInstalledApps returns for the fixed list and the activity.
        return ApplicationClearManager.appendInstalledApps(activity, list);
    }

    /**
     * Every fixed entry is built with appEntry false, and the varargs targets array is stored in
     * the item by reference.
     */
    private static void add(List<FunctionItem> list, Activity activity, String key, int titleRes, int iconRes,
                            Class<?>... targets) {
        list.add(new FunctionItem(key, activity.getString(titleRes), iconRes, targets, false));
    }
}
