/*
 * Deletes single files, tells the media scanner about each deletion, and turns byte counts into
 * short size strings. deleteFile reports success by returning the path it was given and failure by
 * returning an empty string. deleteFile and notifyMediaScanner catch exceptions rather than
 * passing them on to the caller.
 */
package com.smart.cleaner.vip.similarphoto;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.smart.cleaner.KeyedStrings;

import java.io.File;

public final class FileUtils {
    private final static String TAG = KeyedStrings.decrypt("");

    /**
     * Divides by 1024 until the value drops below 1024, truncating at each step, so 5000 bytes
     * becomes 4 in the second unit.
     */
    public static String formatSize(long sizeByte) {
        long size = sizeByte;
        if (size < 1024) {
            return String.valueOf(size) + KeyedStrings.decrypt("");
        } else {
            size = size / 1024;
        }
        if (size < 1024) {
            return String.valueOf(size) + KeyedStrings.decrypt("");
        } else {
            size = size / 1024;
        }
        if (size < 1024) {
            size = size * 100;
            return String.valueOf(size / 100) + KeyedStrings.decrypt("") + String.valueOf(size % 100) + KeyedStrings.decrypt("");
        } else {
            // Past 1023 of the third unit, the value is kept in hundredths of the next unit: 1536
            // becomes 150, which prints as 1, a separator, then 50.
            size = size * 100 / 1024;
            return String.valueOf(size / 100) + KeyedStrings.decrypt("") + String.valueOf(size % 100) + KeyedStrings.decrypt("");
        }
    }

    public static String deleteFile(String old_file, Context context) {
        String path = "";
        try {
            File file = new File(old_file);
            if (file.delete()) {
                path = old_file;
                notifyMediaScanner(context, old_file);
            }

        } catch (Exception e) {
            return path;
        }

        return path;
    }

    /**
     * On API 19 and up the file path itself is scanned. Older releases instead get a broadcast
     * carrying the URI of the file's parent folder.
     */
    public static void notifyMediaScanner(Context context, String path) {
        try {
            if (Build.VERSION.SDK_INT >= 19) {
                scanFiles(context, path);
            } else {
                File file = new File(path);
                Uri uri;
                uri = Uri.fromFile(file.getParentFile());
                context.sendBroadcast(new Intent(KeyedStrings.decrypt(""), uri));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void scanFiles(Context context, String... strings) {
        MediaScannerConnection.scanFile(context, strings, null, (path, uri) -> {
            Log.i(TAG, KeyedStrings.decrypt("") + path + KeyedStrings.decrypt(""));
            Log.i(TAG, KeyedStrings.decrypt("") + uri);
        });
    }
}
