package com.smart.cleaner.data.largefile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.smart.cleaner.data.largefile.base.BaseLargeFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LargeFileScannerTest {

    private static File make(File dir, String name, long size) throws Exception {
        File file = new File(dir, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }

    @Test
    public void scanFindsOnlyFilesOfTwoMibAndMoreAndDeletesThem() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download/deep");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        File big = make(dir, "movie.mp4", 3L * 1024 * 1024);
        File small = make(dir, "note.txt", 1024 * 1024);

        LargeFileScanner.INSTANCE.startScan();
        long until = System.currentTimeMillis() + 10_000;
        while (LargeFileScanner.INSTANCE.getScanState().get() != 2 && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        assertEquals(2, LargeFileScanner.INSTANCE.getScanState().get());

        List<BaseLargeFile> found = new ArrayList<>();
        for (Map<String, BaseLargeFile> files : LargeFileScanner.INSTANCE.snapshot().getFilesByType().values()) {
            found.addAll(files.values());
        }
        assertEquals(1, found.size());
        assertEquals(big.getAbsolutePath(), found.get(0).getPath());
        assertEquals(big.length(), found.get(0).getSize());

        found.get(0).deleteFile();
        assertFalse(big.exists());
        assertTrue(small.exists());
    }
}
