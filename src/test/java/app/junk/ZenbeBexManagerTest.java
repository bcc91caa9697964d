package app.junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.Looper;

import com.smart.cleaner.data.junk.base.JunkItem;
import com.smart.cleaner.data.junk.base.JunkType;
import com.smart.cleaner.data.junk.base.ZenbeBexListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZenbeBexManagerTest {

    static File make(String path, int bytes) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    /** Runs every category scan and waits until all report complete. */
    static ZenbeBexManager scan(List<JunkItem> found) throws Exception {
        ZenbeBexManager manager = ZenbeBexManager.getInstance(RuntimeEnvironment.getApplication());
        manager.reset();
        manager.addScanListener(new ZenbeBexListener() {
            @Override
            public void onScanComplete(JunkType type) {
            }

            @Override
            public void onJunkFound(JunkItem item) {
                found.add(item);
            }
        });
        manager.beginScan();
        manager.scanCategoryR();
        manager.scanCategoryS();
        manager.scanCategoryT();
        manager.scanCategoryU();
        manager.scanCategoryV();
        manager.scanCategoryW();
        manager.scanCategoryX();
        long end = System.currentTimeMillis() + 20000;
        while (!manager.isAllScanComplete() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(manager.isAllScanComplete());
        assertFalse(manager.hasStartedScan());
        return manager;
    }

    @Test
    public void findsMadeJunkAndDeletesOnlyTheSelection() throws Exception {
        File apk = make("Download/old.apk", 3000);
        File log = make("logs/app.log", 200);
        File tmp = make("work/cache.tmp", 100);
        File residual = make("Android/data/com.example.gone/files/data.bin", 4000);
        File thumb = make("DCIM/.thumbnails/t1.jpg", 500);
        File ad = make("ads/banner.dat", 700);
        File song = make("Music/song.mp3", 9000);

        List<JunkItem> found = new ArrayList<>();
        ZenbeBexManager manager = scan(found);

        assertEquals(1, manager.getUselessApkJunk().size());
        assertEquals(2, manager.getGarbageFileJunk().size());
        assertEquals(1, manager.getInstallResidueJunk().size());
        assertEquals(1, manager.getSmallFileJunk().size());
        assertEquals(1, manager.getAdCacheJunk().size());
        long total = 0;
        for (JunkItem item : found) {
            total += item.getTotalSize();
        }
        assertEquals(3000 + 200 + 100 + 4000 + 500 + 700, total);

        for (JunkItem item : found) {
            manager.selectJunk(item, !item.getTitle().equals("app.log"));
        }
        assertEquals(total - 200, manager.getJunkSize());

        manager.cleanSelectedJunk();

        assertFalse(apk.exists());
        assertFalse(tmp.exists());
        assertFalse(residual.getParentFile().getParentFile().exists());
        assertFalse(thumb.exists());
        assertFalse(ad.getParentFile().exists());
        assertTrue(log.exists());
        assertTrue(song.exists());
        assertEquals(0, manager.getJunkSize());
        assertEquals(1, manager.getGarbageFileJunk().size());
    }

    @Test
    public void aCleanDeviceHasNoJunk() throws Exception {
        make("Music/song.mp3", 9000);
        List<JunkItem> found = new ArrayList<>();
        ZenbeBexManager manager = scan(found);
        for (JunkItem item : found) {
            manager.selectJunk(item, true);
        }
        assertEquals(0, manager.getJunkSize());
    }
}
