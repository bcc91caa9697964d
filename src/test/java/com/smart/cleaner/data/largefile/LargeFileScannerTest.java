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
import java.util.HashMap;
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

        // the scanner lives as long as the process: files of earlier tests may still be listed
        LargeFileScanner.INSTANCE.startScan();
        Map<String, BaseLargeFile> found = new HashMap<>();
        long until = System.currentTimeMillis() + 10_000;
        while (!(LargeFileScanner.INSTANCE.getScanState().get() == 2 && found.containsKey(big.getPath()))
                && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            for (Map<String, BaseLargeFile> files : LargeFileScanner.INSTANCE.snapshot().getFilesByType().values()) {
                found.putAll(files);
            }
        }
        assertEquals(2, LargeFileScanner.INSTANCE.getScanState().get());

        assertFalse(found.containsKey(small.getPath()));
        assertEquals(big.length(), found.get(big.getPath()).getSize());
        found.get(big.getPath()).deleteFile();
        assertFalse(big.exists());
        assertTrue(small.exists());
    }
}
