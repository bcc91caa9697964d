/*
 * Tests the similar-photo screen against a fake media store: a ContentProvider registered under
 * the media authority serves rows and file contents for photos written to the app's external files
 * folder. The photos are real PNGs split into white and black halves, so two with the same split
 * group together and one split the other way does not. The static photos list is shared by the
 * tests and the provider. Each test fills it before scanned() registers the provider and launches
 * the screen. A last test checks PhotoHasher's bit layout on an 8x8 bitmap.
 */
package com.smart.cleaner.vip.similarphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.cleaner.AppLauncher;
import com.smart.cleaner.app.ui.cleanresult.CleanResultActivity;
import com.tool.fast.smart.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimilarActivityTest {
    /**
     * Static so the provider, which Robolectric creates itself, sees the files the test wrote. A
     * photo's index is its row id and the last segment of its URI.
     */
    private static final List<File> photos = new ArrayList<>();

    /** The media store over the photos made here: rows of id, path, name, type, size, and each photo as its thumbnail. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns all photos, whatever projection, selection or order is asked
            // for.
            MatrixCursor cursor = new MatrixCursor(new String[]{"id", "path", "name", "type", "size"});
            for (int i = 0; i < photos.size(); i++) {
                File f = photos.get(i);
                cursor.addRow(new Object[]{i, f.getPath(), f.getName(), "image/png", f.length()});
            }
            return cursor;
        }

        @Override
        public AssetFileDescriptor openTypedAssetFile(Uri uri, String mime, Bundle opts, CancellationSignal signal) {
            try {
                // The last path segment is read as the index, so a URI ending in 2 opens the third
                // photo. A bad segment or index becomes an IllegalStateException.
                File f = photos.get(Integer.parseInt(uri.getLastPathSegment()));
                // The descriptor is read-only and covers the whole file, from offset 0 to its
                // length.
                return new AssetFileDescriptor(ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY), 0, f.length());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not served: insert gives null, and delete and update report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Draws a 64x64 image with white and black halves, split left-right when leftBright is true
     * and top-bottom otherwise, then colours dots pixels from (40,40). With dots 12, x runs 40 to
     * 51 while y cycles 40 to 46 and back. The image stays nearly the same, but its PNG size
     * changes.
     */
    private static File photo(String name, boolean leftBright, int dots) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                bitmap.setPixel(x, y, (leftBright ? x < 32 : y < 32) ? Color.WHITE : Color.BLACK);
            }
        }
        for (int i = 0; i < dots; i++) {
            bitmap.setPixel(40 + i, 40 + i % 7, Color.rgb(30 * i % 256, 90, 160));
        }
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the pixels read back exactly as
            // drawn.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    // the screen opened on the photos in the media store, once its scan has listed the groups
    private static Activity scanned() throws Exception {
        // The provider is registered before the launch so that the screen's first query reaches
        // it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        AppPreferences.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = AppLauncher.launch(SimilarActivity.class.getName(), null);
        RecyclerView groups = activity.findViewById(R.id.ti);
        // The scan counts as done once the group list has an adapter.
        waitFor(() -> groups.getAdapter() != null);
        return activity;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        // Runs up to 300 rounds of a 50 ms sleep and one pass over the main looper's queued tasks,
        // about 15 s in all, before the final assert.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void groupsTwoNearIdenticalPhotosDeletesTheSelectedOneAndOpensTheResult() throws Exception {
        File original = photo("original.png", true, 0);
        File copy = photo("copy.png", true, 12);
        File other = photo("other.png", false, 0);
        // The list is cleared because it still holds entries from earlier tests.
        photos.clear();
        photos.add(original);
        photos.add(copy);
        photos.add(other);
        Activity activity = scanned();
        RecyclerView groups = activity.findViewById(R.id.ti);
        // The original and the dotted copy form the single group. The photo split the other way
        // has no partner.
        assertEquals(1, groups.getAdapter().getItemCount());

        // Clicking f4 starts the delete, which waits on the confirmation dialog's positive button.
        AppLauncher.click(activity, "f4");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the smaller of the two is the one picked for deletion; the larger and the unlike photo stay
        File smaller = original.length() < copy.length() ? original : copy;
        File larger = smaller == original ? copy : original;
        // The size is taken before deletion because File.length() returns 0 once the file is gone.
        long freed = smaller.length();
        waitFor(() -> !smaller.exists());
        assertTrue(larger.exists());
        assertTrue(other.exists());
        assertFalse(smaller.exists());

        // with the clean and the 4-second wait done, the result page opens, though no loading animation plays
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // Looper time is advanced by four seconds first. The start is then polled because the
        // clean may finish later.
        waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(CleanResultActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The static counters must show one cleaned file and the freed bytes of the deleted photo.
        assertEquals(1, SimilarActivity.PhotoScanTask.cleanedCount);
        assertEquals(freed, SimilarActivity.PhotoScanTask.cleanedSize);

        // selecting the recommended photos again leaves the one kept photo of the group unselected
        activity.findViewById(R.id.my).performClick();
        activity.findViewById(R.id.my).performClick();
        // After the two clicks, f4 must read FileUtils.formatSize(0), so no bytes are selected.
        assertEquals(FileUtils.formatSize(0), ((TextView) activity.findViewById(R.id.f4)).getText().toString());
    }

    @Test
    public void photosWhoseThumbnailsCannotBeLoadedAreNotGroupedAndTheEmptyPageShows() throws Exception {
        photos.clear();
        for (String name : new String[]{"broken1.png", "broken2.png"}) {
            File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Text bytes cannot be decoded as an image, so the screen gets no thumbnail to
                // hash.
                out.write("not an image".getBytes());
            }
            photos.add(file);
        }
        Activity activity = scanned();
        RecyclerView groups = activity.findViewById(R.id.ti);
        // The list gets an adapter with no rows, and the empty view mw becomes visible.
        assertEquals(0, groups.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mw).getVisibility());
    }

    @Test
    public void hashSetsOneBitForOneBrightCellEvenInTheTopBitOfEitherWord() {
        // An all-black 8x8 bitmap with one white pixel.
        Bitmap cells = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        cells.eraseColor(Color.BLACK);
        cells.setPixel(4, 0, Color.WHITE);
        // A single bright cell at (4,0) must set exactly one bit. Counting bits checks this
        // without fixing which bit it is.
        assertEquals(1, Long.bitCount(PhotoHasher.computeHash(cells)));
        cells.eraseColor(Color.BLACK);
        cells.setPixel(0, 0, Color.WHITE);
        // The top-left cell alone must give exactly 1L << 63, the long's sign bit, so that cell
        // maps to the most significant position.
        assertEquals(1L << 63, PhotoHasher.computeHash(cells));
    }
}
