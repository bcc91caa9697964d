package com.smart.cleaner.app.ui.largefile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.cleaner.app.ui.cleanresult.CleanResultActivity;
import com.smart.cleaner.data.largefile.LargeFileScanner;
import com.smart.cleaner.data.largefile.base.BaseLargeFile;
import com.smart.cleaner.utils.MemoryFormatter;
import com.tool.fast.smart.cleaner.R;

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
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LargeFileActivityTest {
    private static final long MIB = 1024 * 1024;

    private static File make(File dir, String name, long size) throws Exception {
        File file = new File(dir, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.a2m)).getText().toString());
        }
        return names;
    }

    @Test
    public void listsLargeFilesBySizeShowsDetailsAndDeletesTheSelection() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        File small = make(dir, "small.mp4", 2 * MIB);
        File big = make(dir, "big.mp4", 6 * MIB);
        File mid = make(dir, "mid.mp4", 4 * MIB);
        // the scanner lives as long as the process: scan this test's storage before the screen reads it
        LargeFileScanner.INSTANCE.startScan();
        waitFor(() -> {
            List<String> found = new ArrayList<>();
            for (Map<String, BaseLargeFile> files : LargeFileScanner.INSTANCE.snapshot().getFilesByType().values()) {
                found.addAll(files.keySet());
            }
            return LargeFileScanner.INSTANCE.getScanState().get() == 2 && found.contains(small.getPath())
                    && found.contains(big.getPath()) && found.contains(mid.getPath());
        });

        // what the app's start does (the tests run without SmartCleanerApp)
        java.lang.reflect.Field appContext = com.smart.cleaner.SmartCleanerApp.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        appContext.set(null, org.robolectric.RuntimeEnvironment.getApplication());
        LargeFileActivity activity = Robolectric.buildActivity(LargeFileActivity.class).setup().get();
        View page = activity.getSupportFragmentManager().getFragments().get(0).requireView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        waitFor(() -> names(list).contains("small.mp4"));
        List<String> names = names(list);
        assertTrue(names.indexOf("big.mp4") < names.indexOf("mid.mp4"));
        assertTrue(names.indexOf("mid.mp4") < names.indexOf("small.mp4"));

        list.getChildAt(names.indexOf("big.mp4")).findViewById(R.id.a2m).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment details = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(LargeFileTypeInfoFragment.Companion.getTAG());
        assertEquals("big.mp4", ((TextView) details.requireView().findViewById(R.id.tvFileName)).getText().toString());
        assertEquals(MemoryFormatter.formatSize(6 * MIB), ((TextView) details.requireView().findViewById(R.id.tvSizeInfo)).getText().toString());
        details.requireView().findViewById(R.id.tvCancel).performClick();

        page.findViewById(R.id.selectAllContainer).performClick();
        page.findViewById(R.id.btnClean).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !big.exists() && !mid.exists() && !small.exists());
        assertEquals(CleanResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
