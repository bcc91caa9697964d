/*
 * Drives the app-clear detail screen under Robolectric. Files are written to an app's external
 * cache folder, wrapped as clear items, and published in the shared view model's map under one
 * category. The detail activity is then opened on that category. The test checks one row, presses
 * clean, confirms the dialog, and waits until the file is gone and a next activity is queued.
 * Helpers make files of a set size and step the main looper until a condition holds.
 */
package com.smart.cleaner.vip.applicationclear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.AppPreferences;
import app.junkscan.ApplicationClearManager;

import com.smart.cleaner.vip.applicationclear.activity.AppClearDetailLongItemActivity;
import com.smart.cleaner.vip.applicationclear.bean.ApplicationClearItem;
import com.smart.cleaner.vip.applicationclear.bean.ApplicationClearViewModel;
import com.tool.fast.smart.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppClearTest {

    /**
     * Writes that many zero bytes after creating the folder, so the length is exact: 300 gives a
     * 300-byte file.
     */
    private static File make(File dir, String name, int bytes) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    /**
     * Runs up to 200 rounds, each advancing the main looper clock by 500 ms and sleeping 20 ms so
     * background work can post back. The final assert fails the test if the condition never held.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    // The category names the scan sorts by are hidden strings, so the files go into the view model as the scan
    // hands them on; the detail screen lists them, and deletes only the one that is checked.
    @Test
    public void listsAnAppsFilesAndDeletesTheCheckedOne() throws Exception {
        AppPreferences.getInstance().init(RuntimeEnvironment.getApplication());
        // The folder sits under external storage in the per-app data path that the clear screens
        // read.
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.chat/cache");
        File kept = make(dir, "kept.tmp", 300);
        File deleted = make(dir, "deleted.tmp", 500);
        // The category comes from the manager itself, so the map key, the items and the intent
        // extra all share one value.
        String category = ApplicationClearManager.INSTANCE.getCacheCategory();
        List<ApplicationClearItem> items = new ArrayList<>();
        for (File file : new File[]{kept, deleted}) {
            items.add(new ApplicationClearItem(category, file.getAbsolutePath(), file.getName(), file.length(),
                    file.lastModified(), "", false));
        }
        HashMap<String, List<ApplicationClearItem>> map = new HashMap<>();
        map.put(category, items);
        // The map is set before the activity is built so the screen finds the items when it opens.
        ApplicationClearViewModel.INSTANCE.getApplicationClearTotalData().setValue(map);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppClearDetailLongItemActivity.class);
        // The extra is keyed by getFallbackDir() and carries the category whose list the screen
        // shows.
        intent.putExtra(ApplicationClearManager.INSTANCE.getFallbackDir(), category);
        AppClearDetailLongItemActivity activity =
                Robolectric.buildActivity(AppClearDetailLongItemActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Three children are expected: one leading row plus the two file rows. This is why the
        // search below starts at index 1.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3);

        View row = null;
        // Rows are matched by file name, not position, because the test does not fix the order of
        // the two files.
        for (int i = 1; i < 3; i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.kh)).getText().toString().equals("deleted.tmp")) {
                row = list.getChildAt(i);
            }
        }
        // The dialog is read right after the clean click, so the confirmation comes from that
        // click.
        row.findViewById(R.id.checkbox).performClick();
        activity.findViewById(R.id.clean_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deletion and the next screen arrive asynchronously, so both are awaited.
        // peekNextStartedActivity leaves the start in the queue.
        waitFor(() -> !deleted.exists() && Shadows.shadowOf(activity).peekNextStartedActivity() != null);

        // The unchecked 300-byte file must survive.
        assertTrue(kept.exists());
        // The category's list shrinks from two items to one, so the deleted item is dropped from
        // the shared data as well as from disk.
        assertEquals(1, ApplicationClearViewModel.INSTANCE.getApplicationClearTotalData().getValue().get(category).size());
    }
}
