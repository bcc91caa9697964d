/*
 * Tests the large-file screen and its scanner against sparse files in external storage. It covers
 * listing by size with a lower size limit, the details dialog, deleting a full selection, a second
 * scan that must not double the total, and how RecursiveFileObserver turns directory events into
 * listener calls. LargeFileScanner is one shared object, and its scan state is set to 0 before
 * each case and before each scan. The second case treats state 2 as a finished scan. waitFor polls
 * each condition while idling the main looper.
 */
package com.smart.cleaner.app.ui.largefile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.os.FileObserver;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.cleaner.AppLauncher;
import com.smart.cleaner.app.ui.cleanresult.CleanResultActivity;
import com.smart.cleaner.data.largefile.LargeFileScanner;
import com.smart.cleaner.data.largefile.RecursiveFileObserver;
import com.smart.cleaner.utils.MemoryFormatter;
import com.tool.fast.smart.cleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LargeFileActivityTest {
    /**
     * The number of bytes in one mebibyte, used to size the test files.
     */
    private static final long MIB = 1024 * 1024;

    /**
     * setLength sets the size without writing any data, so large files are cheap to create; 6 *
     * MIB gives 6,291,456 bytes.
     */
    private static File make(File dir, String name, long size) throws Exception {
        File file = new File(dir, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }

    /**
     * Tries up to 500 rounds of a 20 ms sleep plus a looper idle, about 10 s in all. It then
     * asserts the condition, so a timeout fails the test instead of passing silently.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    @Before
    public void startAnew() throws Exception {
        // what SmartCleanerApp does at start (the tests run on the base Application); the screen scans on its own start,
        // and the scanner, kept for the whole run, scans again for each case
        java.lang.reflect.Field appContext = com.smart.cleaner.SmartCleanerApp.class.getDeclaredField("appContext");
        // The field is static, so null is passed as the target object.
        appContext.setAccessible(true);
        appContext.set(null, org.robolectric.RuntimeEnvironment.getApplication());
        // Setting the state to 0 lets the screen's own start begin a fresh scan.
        LargeFileScanner.INSTANCE.getScanState().set(0);
    }

    @Test
    public void listsLargeFilesBySizeShowsDetailsAndDeletesTheSelection() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        File small = make(dir, "small.mp4", 2 * MIB);
        File big = make(dir, "big.mp4", 6 * MIB);
        File mid = make(dir, "mid.mp4", 4 * MIB);
        // This file is one byte under 2 MiB. The checks below show that small.mp4, at exactly 2
        // MiB, is listed while this one is not.
        File under = make(dir, "under.mp4", 2 * MIB - 1);

        LargeFileActivity activity = Robolectric.buildActivity(LargeFileActivity.class).setup().get();
        View page = activity.getSupportFragmentManager().getFragments().get(0).requireView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Waits until small.mp4 is among the names read from the list.
        waitFor(() -> AppLauncher.column(list, R.id.a2m).contains("small.mp4"));
        List<String> names = AppLauncher.column(list, R.id.a2m);
        // The list is in descending size order: big at 6 MiB, then mid at 4 MiB, then small at 2
        // MiB.
        assertTrue(names.indexOf("big.mp4") < names.indexOf("mid.mp4"));
        assertTrue(names.indexOf("mid.mp4") < names.indexOf("small.mp4"));
        assertFalse(names.contains("under.mp4"));

        // The position in names is used as a child index, which holds only while every row is a
        // laid-out child in list order.
        list.getChildAt(names.indexOf("big.mp4")).findViewById(R.id.a2m).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog is found by the tag held in its Kotlin companion object.
        DialogFragment details = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(LargeFileTypeInfoFragment.Companion.getTAG());
        assertEquals("big.mp4", ((TextView) details.requireView().findViewById(R.id.tvFileName)).getText().toString());
        assertEquals(MemoryFormatter.formatSize(6 * MIB), ((TextView) details.requireView().findViewById(R.id.tvSizeInfo)).getText().toString());
        details.requireView().findViewById(R.id.tvCancel).performClick();

        // Selects everything, presses clean, and then confirms with the dialog's positive button.
        page.findViewById(R.id.selectAllContainer).performClick();
        page.findViewById(R.id.btnClean).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion finishes later, so the test waits for all three listed files to disappear.
        waitFor(() -> !big.exists() && !mid.exists() && !small.exists());
        // under.mp4 was never listed, so selecting all does not reach it.
        assertTrue(under.exists());
        assertEquals(CleanResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSecondScanCountsEachFileOnce() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        make(dir, "one.mp4", 3 * MIB);
        make(dir, "two.mp4", 5 * MIB);

        LargeFileActivity activity = null;
        for (int scan = 0; scan < 2; scan++) {
            // The state is reset in each round so that the new activity starts a new scan.
            LargeFileScanner.INSTANCE.getScanState().set(0);
            activity = Robolectric.buildActivity(LargeFileActivity.class).setup().get();
            waitFor(() -> LargeFileScanner.INSTANCE.getScanState().get() == 2);
        }
        TextView total = activity.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.tvTotalSize);
        // The total is 3 + 5 = 8 MiB; if either file were counted twice, the total would be
        // higher.
        String expected = String.format(activity.getString(R.string.mt), MemoryFormatter.formatSize(8 * MIB));
        waitFor(() -> expected.equals(total.getText().toString()));
    }

    @Test
    public void reportsEventsOnSubdirectories() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File made = new File(root, "Made");
        assertTrue(made.mkdirs());
        List<String> events = new ArrayList<>();
        // The observer watches the storage root for every event type.
        RecursiveFileObserver observer = new RecursiveFileObserver(root.getPath(), FileObserver.ALL_EVENTS);
        observer.setListener(new RecursiveFileObserver.FileEventListener() {
            public void onMovedFrom(String path) { events.add("moved from " + path); }
            public void onRemoved(String path) { events.add("removed " + path); }
            public void onCreated(String path) { events.add("created " + path); }
            public void onMovedTo(String path) { events.add("moved to " + path); }
        });
        int isDir = 0x40000000; // the flag the kernel sets on an event about a directory (IN_ISDIR)
        // Each event combines the directory flag with the action and is passed straight to
        // onEvent.
        observer.onEvent(FileObserver.CREATE | isDir, made.getPath());
        observer.onEvent(FileObserver.DELETE | isDir, root + "/Gone");
        observer.onEvent(FileObserver.MOVED_TO | isDir, root + "/In");
        // The three events map in turn to CREATE to onCreated, DELETE to onRemoved and MOVED_TO to
        // onMovedTo, each with the full path.
        assertEquals(List.of("created " + made, "removed " + root + "/Gone", "moved to " + root + "/In"), events);
    }
}
