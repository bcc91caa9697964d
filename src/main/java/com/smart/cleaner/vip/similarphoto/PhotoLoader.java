/*
 * Queries MediaStore for image rows and turns each row into an unselected PhotoItem. When the
 * query returns no cursor, the result is an empty list.
 */
package com.smart.cleaner.vip.similarphoto;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import app.photo.PhotoItem;

import com.smart.cleaner.KeyedStrings;

import java.util.ArrayList;
import java.util.List;

public class PhotoLoader {
    private static final String TAG = "";
    private static final String[] PROJECTION = {
            KeyedStrings.decrypt(""),
            KeyedStrings.decrypt(""),
            KeyedStrings.decrypt(""),
            KeyedStrings.decrypt(""),
            KeyedStrings.decrypt(""),
    };

    public static List<PhotoItem> loadPhotos(Context context) {
        Uri contentUri = MediaStore.Images.Media.getContentUri(KeyedStrings.decrypt(""));
        Cursor cursor = context.getContentResolver().query(contentUri, PROJECTION, null, null, KeyedStrings.decrypt(""));
        List<PhotoItem> photos = new ArrayList<>();

        // moveToNext walks the rows in the query's sort order, and a null cursor skips the loop
        // entirely.
        while (cursor != null && cursor.moveToNext()) {
            PhotoItem item = new PhotoItem();
            // Column indexes follow PROJECTION's order: id, path, name, MIME type, size.
            // Reordering that array changes which setter receives which column.
            item.setId(cursor.getLong(0));
            item.setPath(cursor.getString(1));
            item.setName(cursor.getString(2));
            item.setMimeType(cursor.getString(3));
            item.setSize(cursor.getLong(4));
            item.setSelected(false);
            photos.add(item);
        }

        if (cursor != null) {
            cursor.close();
        }

        Log.d(TAG, KeyedStrings.decrypt("") + photos.size());
        return photos;
    }
}
