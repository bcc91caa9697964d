/*
 * Works on groups of similar photos and treats the largest file in each group as the one to keep.
 * selectAllButBest and markNonBestSelected set the selected flag on the other photos.
 * collectSelectedPaths gathers the flagged paths, deleteFilesAndReport removes those files, and
 * keepUnselectedGroups rebuilds a ScanResult from what is left. Several methods change the
 * PhotoItem and PhotoGroup objects they are given in place.
 */
package com.smart.cleaner.vip.similarphoto;

import android.content.Context;
import android.text.TextUtils;

import app.photo.PhotoGroup;
import app.photo.PhotoItem;
import app.photo.ScanResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoGroupUtils {

    /**
     * Walks the list from last to first and reads each file's length before deleting it, because a
     * deleted file reports length 0. Only paths that FileUtils.deleteFile returns count toward the
     * list and the total. The callback runs once on the calling thread, receiving an empty list
     * and 0 when nothing was deleted.
     */
    public static void deleteFilesAndReport(
            List<String> deletedFiles, Context context, DeleteResultCallback callback) {
        List<String> resultList = new ArrayList<>();
        long totalSize = 0;
        for (int i = deletedFiles.size(); i > 0; i--) {
            String filePath = deletedFiles.get(i-1);
            File deleted = new File(filePath);
            long length = deleted.length();
            String result = FileUtils.deleteFile(deletedFiles.get(i - 1), context);
            if(!TextUtils.isEmpty(result)) {
                resultList.add(result);
                totalSize += length;
            }
        }
        callback.onDeleted(resultList, totalSize);
    }

    /**
     * Returns the index of the largest file. The strict comparison keeps the first of equal sizes,
     * so sizes [3, 5, 5] give 1; an empty list throws at get(0).
     */
    public static int findBestIndex(List<PhotoItem> photoItem) {
        long max = photoItem.get(0).getSize();
        int maxInd = 0;
        for (int i = 0; i < photoItem.size(); i++) {
            if (photoItem.get(i).getSize() > max) {
                max = photoItem.get(i).getSize();
                maxInd = i;
            }
        }
        return maxInd;
    }

    /**
     * Paths come out group by group, in photo order within each group.
     */
    public static List<String> collectSelectedPaths(List<PhotoGroup> photoGroups) {
        List<String> filePath = new ArrayList<>();
        for (int i = 0; i < photoGroups.size(); i++) {
            List<PhotoItem> photoItems = photoGroups.get(i).getPhotos();
            for (int j = 0; j < photoItems.size(); j++) {
                PhotoItem item = photoItems.get(j);

                if (item.isSelected() == true) {
                    filePath.add(item.getPath());
                }
            }
        }
        return filePath;
    }

    /**
     * The best photo's flag is left as it was, not cleared. With sizes [2, 7, 4] the best is index
     * 1, so indexes [0, 2] are stored under the group's position and 6 is added to the clean size.
     */
    public static ScanResult selectAllButBest(
            ScanResult scanResult, List<PhotoGroup> photoGroups) {
        HashMap<Integer, List<Integer>> deletedList = new HashMap<>();
        long deletedSize = 0;

        for (int i = 0; i < photoGroups.size(); i++) {
            List<PhotoItem> photoItems = photoGroups.get(i).getPhotos();
            int bestIndex = findBestIndex(photoItems);
            List<Integer> deleteIndex = new ArrayList<>();
            for (int j = 0; j < photoItems.size(); j++) {
                PhotoItem item = photoItems.get(j);

                if (j != bestIndex) {
                    // Every photo except the best one is selected
                    item.setSelected(true);
                    deleteIndex.add(j);
                    deletedSize += item.getSize();
                }
            }

            deletedList.put(i, deleteIndex);
        }

        scanResult.setRecommendIndexes(deletedList);
        scanResult.setGroups(photoGroups);
        scanResult.setCleanSize(deletedSize);
        return scanResult;
    }

    /**
     * An empty selection returns the result untouched. Otherwise selected photos are dropped,
     * groups left empty are dropped, and the surviving groups are renumbered so the map keys match
     * the new group list.
     */
    public static ScanResult keepUnselectedGroups(
            List<String> selectedFilePath,
            List<PhotoGroup> photoGroups,
            ScanResult scanResult) {
        if (selectedFilePath.size() == 0) return scanResult;
        HashMap<Integer, List<Integer>> deletedList = new HashMap<>();
        List<PhotoGroup> resultList = new ArrayList<>();
        for (int i = 0; i < photoGroups.size(); i++) {
            List<PhotoItem> resultItem = new ArrayList<>();
            PhotoGroup photoGroup = photoGroups.get(i);
            List<PhotoItem> items = photoGroup.getPhotos();
            List<Integer> deletedIndex = new ArrayList<>();

            // The best photo is left out of the index list
            int bestIndex = findBestIndex(items);
            for (int j = 0; j < items.size(); j++) {
                PhotoItem item = items.get(j);
                String itemPath = item.getPath();

                if (!selectedFilePath.contains(itemPath)) {
                    // Photos whose path is not in the selected list are kept
                    resultItem.add(item);
                }

                // Indexes are of the kept photos, as set on the group
                if (j != bestIndex && !selectedFilePath.contains(itemPath)) {
                    // The best index comes from the original list. For paths [a, b, c] with b
                    // largest and a selected, the kept list is [b, c]; b is skipped as the best,
                    // and c is recorded as index 1.
                    deletedIndex.add(resultItem.size() - 1);
                }
            }

            // Only groups that still contain photos are kept
            if (resultItem.size() > 0) {
                photoGroup.setPhotos(resultItem);
                resultList.add(photoGroup);
                deletedList.put(resultList.size() - 1, deletedIndex);
            }
        }

        scanResult.setRecommendIndexes(deletedList);
        scanResult.setGroups(resultList);
        return scanResult;
    }

    /**
     * Unlike selectAllButBest, this also clears the flag on the best photo and touches no
     * ScanResult; the same list is returned.
     */
    public static List<PhotoGroup> markNonBestSelected(List<PhotoGroup> photoGroups) {
        for (int i = 0; i < photoGroups.size(); i++) {
            List<PhotoItem> photoItems = photoGroups.get(i).getPhotos();
            int bestIndex = findBestIndex(photoItems);
            for (int j = 0; j < photoItems.size(); j++) {
                PhotoItem item = photoItems.get(j);
                item.setSelected(j != bestIndex);
            }
        }
        return photoGroups;
    }
}
