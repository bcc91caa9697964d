/*
 * Exercises the junk screen against files written to Robolectric's external storage. The scan
 * groups the files into categories, one category is unchecked, the clean runs, and the test checks
 * which files are gone, the freed-size extra passed to the result page, and the text that page
 * shows. A second case writes nothing and expects the flow to reach the result page with an empty
 * size string. The waiting loops both idle the main looper and sleep, so background work and
 * posted callbacks each get time.
 */
package com.smart.cleaner.app.ui.junkclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.cleaner.app.ui.boost.BoostFlowsTest;
import com.smart.cleaner.app.ui.cleanresult.CleanResultActivity;
import com.smart.cleaner.app.ui.junkclean.junkscanresult.JunkScanResultFragment;
import com.smart.cleaner.utils.MemoryFormatter;
import com.tool.fast.smart.cleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** The junk button's flow: scan, the checklist of what was found, clean of the selection, result page. */
@RunWith(RobolectricTestRunner.class)
public class JunkCleanFlowTest {

    /**
     * Writes a zero-filled file of the given size and creates its parent folders first. The path
     * is relative to external storage, so make("logs/app.log", 200) gives a 200-byte file there.
     */
    private static File make(String path, int bytes) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    /**
     * Searches only the children that have been laid out, so the list must be measured and laid
     * out before this is called. It fails the test if no row has the given title.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.ob)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Before
    public void setUp() throws Exception {
        BoostFlowsTest.appStarted();
    }

    @Test
    public void scanListsTheMadeJunkAndCleanDeletesTheSelection() throws Exception {
        File apk = make("Download/old.apk", 3000);
        File log = make("logs/app.log", 200);
        File tmp = make("work/cache.tmp", 100);
        File residue = make("Android/data/com.example.gone/files/data.bin", 4000);
        File thumb = make("DCIM/.thumbnails/t1.jpg", 500);
        File ad = make("ads/banner.dat", 700);
        File song = make("Music/song.mp3", 9000);
        FragmentActivity activity = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();

        // Polls up to 300 times, each time running 100 ms of looper time and sleeping 20 ms, until
        // the result fragment is added. That allows at most 30 s of looper time.
        for (int i = 0; i < 300 && activity.getSupportFragmentManager().findFragmentByTag(JunkScanResultFragment.TAG) == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        RecyclerView list = activity.findViewById(R.id.tj);
        list.measure(0, 0);
        // Rows become children only after layout, and a height of 2000 px leaves room for all five
        // rows.
        list.layout(0, 0, 480, 2000);
        // one row a category: ad cache, apks, garbage (.log, .tmp), an uninstalled app's residue, thumbnails
        assertEquals(5, list.getChildCount());
        View garbageRow = row(list, activity.getString(R.string.xc));
        // The garbage row adds the .log and .tmp files: 200 + 100 = 300 bytes.
        assertEquals(MemoryFormatter.formatSizeWithUnit(activity, 300), ((TextView) garbageRow.findViewById(R.id.a23)).getText().toString());

        // The assertions below show that this click takes the apk category out of the selection,
        // and the next click starts the clean.
        row(list, activity.getString(R.string.bx)).findViewById(R.id.fz).performClick();
        activity.findViewById(R.id.ii).performClick();

        Intent result = BoostFlowsTest.awaitStarted(activity);
        assertEquals(CleanResultActivity.class.getName(), result.getComponent().getClassName());
        // Everything except the apk and the song is freed: 200 + 100 + 4000 + 500 + 700 = 5500
        // bytes.
        String[] freed = MemoryFormatter.getSizeParts(200 + 100 + 4000 + 500 + 700);
        assertEquals(freed[0] + freed[1], result.getStringExtra(CleanResultActivity.EXTRA_JUNK_CLEAN_INFO));
        assertFalse(log.exists() || tmp.exists() || thumb.exists());
        // For residue, the whole package folder under Android/data is removed, not just the file
        // inside it.
        assertFalse(residue.getParentFile().getParentFile().exists());
        assertFalse(ad.getParentFile().exists());
        assertTrue(apk.exists());
        // The mp3 was never treated as junk.
        assertTrue(song.exists());

        Activity page = Robolectric.buildActivity(CleanResultActivity.class, result).setup().get();
        BoostFlowsTest.runFor(1000);
        // The headline is the prefix string, then a space, then the freed size.
        assertEquals(page.getString(R.string.gt) + " " + freed[0] + freed[1], ((TextView) page.findViewById(R.id.xd)).getText().toString());
    }

    @Test
    public void aDeviceWithoutJunkEndsOnTheCleanResult() throws Exception {
        // No files are made, so the scan finds nothing and the flow must still end on the result
        // page.
        Activity activity = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        Intent result = BoostFlowsTest.awaitStarted(activity);
        assertEquals(CleanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("", result.getStringExtra(CleanResultActivity.EXTRA_JUNK_CLEAN_INFO));
    }
}
