/*
 * Singleton that lists images and videos from the media store, grouped by folder, and hides or
 * restores them. Hidden images are moved under hiddenDir with a suffix and found again by listing
 * that directory. Hidden videos are renamed in place with a suffix, and their new paths are kept
 * in a JSON array file under recordFilePath. Each of the four group lists is cached until
 * refreshGroups or a query method reloads it. init must run before the first getInstance, because
 * the constructor reads appContext.
 */
package com.smart.cleaner.app.ui.privatePhoto;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.smart.cleaner.KeyedStrings;

import bs.files.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class MediaFileManager
{

  private static final String LOG_TAG = "";

  private static MediaFileManager instance;
  /**
   * Application context set by init and shared by the instance and the static helpers.
   */
  private static Context appContext;

  /**
   * Root for moved images; a hidden image path is this prefix, then the full original path, then a
   * suffix, which restoreFiles strips off again.
   */
  private String hiddenDir = null;
  /**
   * Directory that holds the record file of hidden video paths.
   */
  private String recordFilePath = null;

  private List<MediaFolder> scannedGroups = null;
  private List<MediaFolder> recordGroups = null;
  private List<MediaFolder> imageGroups = null;
  private List<MediaFolder> videoGroups = null;

  private MediaFileManager(){
    String baseDir = null;
    // External storage path joined with the package name when Environment reports the expected
    // storage state; otherwise the internal files directory.
    String extPath = Environment.getExternalStorageState().equals(KeyedStrings.decrypt(""))
        ? Environment.getExternalStorageDirectory().getAbsolutePath() +
            KeyedStrings.decrypt("") + appContext.getPackageName()
        : appContext.getFilesDir().getAbsolutePath();

    baseDir = extPath;
    FileUtils.ensureDir(baseDir);

    hiddenDir = baseDir + KeyedStrings.decrypt("");
    FileUtils.ensureDir(hiddenDir);

    recordFilePath = baseDir + KeyedStrings.decrypt("");
    FileUtils.ensureDir(recordFilePath);
  }

  /**
   * New paths go first and existing records are appended after them, then the whole array is
   * rewritten.
   */
  private void addRecords(List<String> resultPaths){
    JSONArray jsonArray = new JSONArray();
    for (String path : resultPaths) {
      jsonArray.put(path);
    }

    JSONArray array = readRecords();
    if (array != null && array.length() > 0) {
      for (int idx = 0; idx < array.length(); idx++) {
        jsonArray.put(array.optString(idx));
      }
    }

    writeRecords(jsonArray);
  }

  // removes the given files from the media store
  private static void deleteMediaEntries(Uri tgtUri, List<String> files){
    if (files == null || files.isEmpty()) {
      return;
    }

    // One ? placeholder per path, with separators between them, so the paths are passed as
    // selection arguments.
    StringBuilder whereStr = new StringBuilder();
    whereStr.append(KeyedStrings.decrypt(""));
    for (String one : files) {
      if (whereStr.length() > 1) {
        whereStr.append(KeyedStrings.decrypt(""));
      }

      whereStr.append("?");
    }
    whereStr.append(KeyedStrings.decrypt(""));

    Log.e(LOG_TAG, KeyedStrings.decrypt("") + whereStr.toString());
    // Resolver failures are swallowed, so file moves already done stay in place.
    try {
      appContext.getContentResolver().delete(tgtUri, KeyedStrings.decrypt("") + whereStr.toString(), files.toArray(new String[0]));
    } catch (Exception e) {
    }
  }

  /**
   * Rewrites the record file without the given paths; with a missing or unparsable record file
   * there is nothing to do.
   */
  private void removeRecords(List<String> resultPaths){
    JSONArray array = readRecords();
    if (array == null) {
      return;
    }
    JSONArray jsonArray = new JSONArray();
    for (int idx = 0; idx < array.length(); idx++) {
      String one = array.optString(idx);
      if (!resultPaths.contains(one)) {
        jsonArray.put(one);
      }
    }

    writeRecords(jsonArray);
  }

  /**
   * Double-checked lazy creation; the first call must come after init.
   */
  public static MediaFileManager getInstance(){
    if (instance == null) {
      synchronized (MediaFileManager.class) {
        if (instance == null) {
          instance = new MediaFileManager();
        }
      }
    }

    return instance;
  }

  public static void init(Context ctx){
    appContext = ctx.getApplicationContext();
  }

  /**
   * Returns null both when the file is absent and when its content is not a JSON array, so callers
   * treat both cases as no records.
   */
  private JSONArray readRecords(){
    String fileName = recordFilePath + KeyedStrings.decrypt("");

    File file = new File(fileName);
    if (!file.exists()) {
      return null;
    }

    String content = FileUtils.readFile(file);
    JSONArray jsonArray = null;
    try {
      jsonArray = new JSONArray(content);
    } catch (JSONException e) {
      return null;
    }

    return jsonArray;
  }

  private void writeRecords(JSONArray jsonArray){
    String fileName = recordFilePath + KeyedStrings.decrypt("");
    FileUtils.writeFile(jsonArray.toString(), fileName, false);
  }

  /**
   * Sends a broadcast whose data URI is built from the path; restoreFiles calls it for each file
   * it puts back.
   */
  private static void notifyMediaScanner(String path){
    Intent mediaScanIntent = new Intent(KeyedStrings.decrypt(""), Uri.parse(KeyedStrings.decrypt("") + path));
    appContext.sendBroadcast(mediaScanIntent);
  }

  /**
   * LinkedHashMap keeps folders in first-seen order, and files with the same folderPath, null
   * included, share one MediaFolder. Example: a/1.jpg, b/2.jpg, a/3.jpg give [a: 1, 3] and [b: 2].
   */
  private static List<MediaFolder> groupByFolder(List<MediaFileInfo> files){
    Map<String, MediaFolder> folders = new LinkedHashMap<>();
    for (MediaFileInfo one : files) {
      MediaFolder folder = folders.get(one.folderPath);
      if (folder == null) {
        folder = new MediaFolder();
        folders.put(one.folderPath, folder);
        folder.folderPath = one.folderPath;
      }
      folder.files.add(one);
    }

    return (new ArrayList<>(folders.values()));
  }

  /**
   * Deletes files of either category, but removes only video paths from the record file, since
   * only hidden videos are recorded there.
   */
  public final void deleteFiles(List<MediaFileInfo> files){
    List<String> results = new ArrayList<>();
    for (MediaFileInfo one : files) {
      if (TextUtils.equals(one.category, KeyedStrings.decrypt(""))) {
        // delete image
        File file = new File(one.path);
        FileUtils.deleteFile(file);
      } else if (TextUtils.equals(one.category, KeyedStrings.decrypt(""))) {
        // delete video
        File file = new File(one.path);
        FileUtils.deleteFile(file);
        results.add(one.path);
      }
    }

    removeRecords(results);
  }

  public final List<MediaFolder> getImageGroups(){
    if (imageGroups == null) {
      queryImageGroups();
    }

    return imageGroups;
  }

  /**
   * With no record file loadRecordGroups returns null, so this stays null and the file is read
   * again on each call.
   */
  public final List<MediaFolder> getRecordGroups(){
    if (recordGroups == null) {
      loadRecordGroups();
    }

    return recordGroups;
  }

  public final List<MediaFolder> getScannedGroups(){
    if (scannedGroups == null) {
      scanHiddenFiles();
    }

    return scannedGroups;
  }

  public final List<MediaFolder> getVideoGroups(){
    if (videoGroups == null) {
      queryVideoGroups();
    }

    return videoGroups;
  }

  /**
   * Returns how many files were actually hidden.
   */
  public final int hideFiles(List<MediaFileInfo> files){
    List<String> toImage = new ArrayList<>();
    List<String> toVideo = new ArrayList<>();
    List<String> videoPaths = new ArrayList<>();
    int imgCnt = 0;
    int vdCnt = 0;

    for (MediaFileInfo one : files) {
      if (TextUtils.equals(one.category, KeyedStrings.decrypt(""))) {
        // hide image
        String hiddenPath = hiddenDir + one.path + KeyedStrings.decrypt("");
        FileUtils.ensureDir(new File(hiddenPath).getParentFile().getAbsolutePath());
        // renameTo can fail, for example across file systems, so the code falls back to copy then
        // delete; on IOException the file is skipped and not counted.
        if (!new File(one.path).renameTo(new File(hiddenPath))) {
          try {
            FileUtils.copyFile(new File(one.path), new File(hiddenPath));
            FileUtils.deleteFile(new File(one.path));
          } catch (IOException e) {
            e.printStackTrace();
            continue;
          }
        }

        toImage.add(one.path);
        imgCnt++;
      } else if (TextUtils.equals(one.category, KeyedStrings.decrypt(""))) {
        // hide video
        String hiddenPath = one.path + KeyedStrings.decrypt("");
        FileUtils.ensureDir(new File(hiddenPath).getParentFile().getAbsolutePath());
        if (new File(one.path).renameTo(new File(hiddenPath))) {
          toVideo.add(one.path);
          videoPaths.add(hiddenPath);
          vdCnt++;
        }
      }
    }

    // Records the new video paths and reloads the cached hidden and record groups, then removes
    // the original paths from the media store.
    addRecords(videoPaths);
    refreshGroups();

    deleteMediaEntries(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, toImage);
    deleteMediaEntries(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, toVideo);

    return imgCnt + vdCnt;
  }

  /**
   * Each record becomes a MediaFileInfo with a fixed category and time 0.
   */
  public final List<MediaFolder> loadRecordGroups(){
    JSONArray array = readRecords();
    if (array == null) {
      return null;
    }

    List<MediaFileInfo> findResults = new ArrayList<>();
    for (int idx = 0; idx < array.length(); idx++) {
      MediaFileInfo mfi = new MediaFileInfo(array.optString(idx), KeyedStrings.decrypt(""), 0L);
      findResults.add(mfi);
    }

    this.recordGroups = groupByFolder(findResults);
    return this.recordGroups;
  }

  public final List<MediaFolder> queryImageGroups(){
    List<MediaFileInfo> findResults = new ArrayList<>();
    try {
      // Fetches every column, sorted by the order string; each row's path and time columns fill
      // one MediaFileInfo.
      Cursor csr = appContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, KeyedStrings.decrypt(""));
      // A null cursor returns null and leaves the cached list unchanged.
      if (csr == null) {
        return null;
      }

      while (csr.moveToNext()) {
        MediaFileInfo mfi = new MediaFileInfo(csr.getString(csr.getColumnIndex(KeyedStrings.decrypt(""))),
            KeyedStrings.decrypt(""),
            csr.getLong(csr.getColumnIndex(KeyedStrings.decrypt(""))));
        findResults.add(mfi);
      }

      csr.close();
    } catch (Exception e) {
    }

    // Also reached after a swallowed exception, so a partial or empty result replaces the cache.
    this.imageGroups = groupByFolder(findResults);
    return this.imageGroups;
  }

  /**
   * Unlike queryImageGroups, an exception here keeps the previous videoGroups and returns it.
   */
  public final List<MediaFolder> queryVideoGroups(){
    try {
      Cursor csr = appContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
          KeyedStrings.decrypt(""));
      if (csr == null) {
        return null;
      }

      List<MediaFileInfo> findResults = new ArrayList<>();
      while (csr.moveToNext()) {
        MediaFileInfo mfi = new MediaFileInfo(csr.getString(csr.getColumnIndex(KeyedStrings.decrypt(""))),
            KeyedStrings.decrypt(""),
            csr.getLong(csr.getColumnIndex(KeyedStrings.decrypt(""))));
        findResults.add(mfi);
      }

      csr.close();
      videoGroups = groupByFolder(findResults);
    } catch (Exception e) {
    }

    return videoGroups;
  }

  /**
   * Reloads only the two hidden-file lists; the media store lists keep their cached values.
   */
  public final void refreshGroups(){
    scanHiddenFiles();
    loadRecordGroups();
  }

  public final int restoreFiles(List<MediaFileInfo> files){
    List<String> results = new ArrayList<>();
    int imgCnt = 0;
    int vdCnt = 0;
    for (MediaFileInfo one : files) {
      if (TextUtils.equals(one.category, KeyedStrings.decrypt(""))) {
        // restore image
        String tgtPath = one.path.substring(hiddenDir.length(), one.path.length() - KeyedStrings.decrypt("").length());
        File srcFile = new File(one.path);
        File tgtFile = new File(tgtPath);
        FileUtils.ensureDir(tgtFile.getParent());
        // Same copy-then-delete fallback as hideFiles; on IOException the file is skipped and not
        // counted.
        if (!srcFile.renameTo(tgtFile)) {
          try {
            FileUtils.copyFile(srcFile, tgtFile);
            FileUtils.deleteFile(srcFile);
            notifyMediaScanner(tgtPath);
          } catch (IOException e) {
            e.printStackTrace();
            continue;
          }
        } else {
          notifyMediaScanner(tgtPath);
        }

        imgCnt++;
      } else if (TextUtils.equals(one.category, KeyedStrings.decrypt(""))) {
        // restore video
        String tgtPath = one.path.substring(0, one.path.length() - KeyedStrings.decrypt("").length());
        File srcFile = new File(one.path);
        File tgtFile = new File(tgtPath);
        if (srcFile.renameTo(tgtFile)) {
          results.add(one.path);
          notifyMediaScanner(tgtPath);
          vdCnt++;
        }
      }
    }

    removeRecords(results);
    refreshGroups();

    return imgCnt + vdCnt;
  }

  /**
   * Lists the files under hiddenDir and tags each one with a fixed category and its modification
   * time.
   */
  public final List<MediaFolder> scanHiddenFiles(){
    List<File> findResults = FileUtils.listFiles(new File(hiddenDir));
    List<MediaFileInfo> files = new ArrayList<>();
    for (File f : findResults) {
      files.add(new MediaFileInfo(f.getAbsolutePath(), KeyedStrings.decrypt(""), f.lastModified()));
    }

    this.scannedGroups = groupByFolder(files);
    return this.scannedGroups;
  }
}
