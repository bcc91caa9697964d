/*
 * Checks the private photo vault against real files in Robolectric's external storage.
 * MediaFileManager.hideFiles moves files out of the camera folder, PrivacyPhotoHomeActivity lists
 * them, and its selection buttons unhide or delete them. The helpers poll the list because it
 * settles only after waiting and idling, not right away. The second test inspects the delete that
 * the content resolver received, to see that the path is passed as a selection argument and not
 * written into the where clause.
 */
package com.smart.cleaner.app.ui.privatePhoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.privatePhoto.ui.PrivacyPhotoHomeActivity;
import com.tool.fast.smart.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PrivateVaultTest {

    /**
     * Each file's content is its own name, so after a round trip the bytes show which file came
     * back and that it is unchanged.
     */
    private static File photo(File dir, String name) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        return file;
    }

    /**
     * Polls up to 250 times at 20 ms each, about five seconds, idling the main looper on every
     * pass. It stops once both the adapter count and the laid-out child count equal size; if the
     * count never settles, the assertion fails.
     */
    private static RecyclerView listOfSize(PrivacyPhotoHomeActivity home, int size) throws Exception {
        // The list lives in the home screen's first fragment.
        RecyclerView list = home.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.wl);
        for (int i = 0; i < 250 && (list.getAdapter().getItemCount() != size || list.getChildCount() != size); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(size, list.getAdapter().getItemCount());
        return list;
    }

    /** A long press starts the selection; once selecting, a tap picks. */
    private static void selectFirstAndConfirm(PrivacyPhotoHomeActivity home, RecyclerView list, int button,
                                              boolean selecting) {
        if (selecting) {
            list.getChildAt(0).performClick();
        } else {
            list.getChildAt(0).performLongClick();
        }
        // button is the fragment's action, R.id.wm or R.id.wg in the test. Its confirmation
        // dialog's positive button then carries the action out.
        home.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the main-thread work queued by the confirmation.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void hiddenImagesLeaveTheGalleryAndComeBackOrGoWhenUnhiddenOrDeleted() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // mkdirs returns false when the folder already exists, so isDirectory also accepts a
        // folder left behind by the other test.
        assertTrue(dir.mkdirs() || dir.isDirectory());
        File first = photo(dir, "first.jpg");
        File second = photo(dir, "second.jpg");

        com.smart.cleaner.utils.PrefsManager.getInstance().init(org.robolectric.RuntimeEnvironment.getApplication());
        ActivityController<PrivacyPhotoHomeActivity> controller = Robolectric.buildActivity(PrivacyPhotoHomeActivity.class).setup();
        String image = KeyedStrings.decrypt("");
        // Both files are hidden, so the call returns 2 and the originals are gone from the camera
        // folder.
        assertEquals(2, MediaFileManager.getInstance().hideFiles(Arrays.asList(
                new MediaFileInfo(first.getPath(), image, 0), new MediaFileInfo(second.getPath(), image, 0))));
        assertFalse(first.exists());
        assertFalse(second.exists());

        // Pausing and resuming the screen, which was created before the files were hidden, makes
        // it show the newly hidden files.
        PrivacyPhotoHomeActivity home = controller.pause().resume().get();
        RecyclerView list = listOfSize(home, 2);
        // A long press starts the selection on the first item, then R.id.wm is confirmed. The list
        // drops to one entry and one original file is back.
        selectFirstAndConfirm(home, list, R.id.wm, false);
        list = listOfSize(home, 1);
        // Exclusive or holds only if exactly one file was restored; which one depends on the list
        // order, so either is accepted.
        assertTrue(first.exists() ^ second.exists());
        File unhidden = first.exists() ? first : second;
        assertEquals(unhidden.getName(), new String(java.nio.file.Files.readAllBytes(unhidden.toPath())));

        // Selection mode is still on, so a plain tap picks the remaining item for R.id.wg.
        // Afterwards no hidden files remain and the other original is not restored.
        selectFirstAndConfirm(home, list, R.id.wg, true);
        listOfSize(home, 0);
        assertEquals(0, MediaFileManager.getInstance().scanHiddenFiles().size());
        assertFalse((first.exists() ? second : first).exists());
    }

    @Test
    public void aHiddenPhotoWithAQuoteInItsNameIsTakenOutOfTheMediaStoreByItsPathAsAParameter() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        File photo = photo(dir, "Tom's party.jpg");
        // MediaFileManager is given the application before getInstance is used, since this test
        // never builds the home screen.
        MediaFileManager.init(RuntimeEnvironment.getApplication());
        assertEquals(1, MediaFileManager.getInstance().hideFiles(Collections.singletonList(
                new MediaFileInfo(photo.getPath(), KeyedStrings.decrypt(""), 0))));
        // The first delete statement the shadow resolver recorded is taken as the one hideFiles
        // issued for this photo.
        ShadowContentResolver.DeleteStatement delete =
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getDeleteStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, delete.getUri());
        // The apostrophe in the name would end a quoted SQL literal, so the path must appear only
        // among the selection arguments.
        assertFalse(delete.getWhere().contains(photo.getPath()));
        assertArrayEquals(new String[]{photo.getPath()}, delete.getSelectionArgs());
    }
}
