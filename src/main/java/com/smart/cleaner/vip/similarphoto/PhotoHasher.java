/*
 * Groups photos that look alike by computing a 64-bit average hash for each one. Each thumbnail is
 * shrunk to 8×8 pixels and turned into luminance values, and every cell sets one bit when it is at
 * least the mean. Photos whose hashes differ in fewer than 5 bits share a group. groupSimilar
 * hashes every photo first and then compares only the stored hashes.
 */
package com.smart.cleaner.vip.similarphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.provider.MediaStore;
import android.util.Log;

import app.photo.PhotoGroup;
import app.photo.PhotoItem;

import com.smart.cleaner.KeyedStrings;

import java.util.ArrayList;
import java.util.List;

public class PhotoHasher {
    private static final String TAG = "";

    private static void generateHashes(Context context, List<PhotoItem> photos) {
        for (PhotoItem photo : photos) {
            // Photos without a thumbnail are skipped and keep their previous hash.
            Bitmap thumbnail = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), photo.getId(), 3, null);
            if (thumbnail == null) continue;

            // These factors shrink the thumbnail to the 8×8 size that toLumaMatrix reads; a 96×96
            // thumbnail is scaled by about 0.083.
            float scaledWidth  = (8f / thumbnail.getWidth());
            float scaledHeight = (8f / thumbnail.getHeight());

            Bitmap lowRes;
            Matrix matrix = new Matrix();
            matrix.postScale(scaledWidth, scaledHeight);
            lowRes = Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(), thumbnail.getHeight(), matrix, false);

            photo.setHash(computeHash(lowRes));

            // Both bitmaps are recycled only after the hash has been taken from lowRes.
            thumbnail.recycle();
            lowRes.recycle();
        }
    }

    private static double luminance(int pixel) {
        // Weighted sum of the red, green and blue bytes of a packed ARGB pixel. The weights add to
        // 1, so white gives 255 and black gives 0.
        return 0.30 * (pixel >> 16 & 0xff) + 0.59 * (pixel >> 8 & 0xff) + 0.11 * (pixel & 0xff);
    }

    public static List<PhotoGroup> groupSimilar(Context context, List<PhotoItem> photoItems) {

        generateHashes(context, photoItems);

        List<PhotoGroup> group = new ArrayList<>();
        // Each remaining photo anchors a group, and later photos are compared only with that
        // anchor, so matches are not chained. Matched photos are removed from the caller's list so
        // they join no later group, and j-- revisits the element that shifted into slot j.
        for (int i = 0; i < photoItems.size(); i++) {
            PhotoItem photoFirst = photoItems.get(i);
            List<PhotoItem> photoSimilar = new ArrayList<>();
            photoSimilar.add(photoFirst);
            for (int j = i + 1; j < photoItems.size(); j++) {
                PhotoItem photoLast = photoItems.get(j);
                // A hash of 0 is a photo whose thumbnail could not be loaded (a computed hash has a bit set)
                if (photoFirst.getHash() != 0L && photoLast.getHash() != 0L
                        && hammingDistance(photoFirst.getHash(), photoLast.getHash()) < 5) {
                    photoSimilar.add(photoLast);
                    photoItems.remove(photoLast);
                    j--;
                }
            }
            PhotoGroup photoGroup = new PhotoGroup();
            photoGroup.setPhotos(photoSimilar);
            group.add(photoGroup);
        }
        return group;
    }

    public static long computeHash(Bitmap bitmap) {
        double[][] imageArray = toLumaMatrix(bitmap);
        double averageLuminance = computeMean(imageArray);

        return assembleHash(imageArray, averageLuminance);
    }

    // Each of the 64 cells becomes one bit: set when it is at least as bright as the average
    private static long assembleHash(double[][] imageArray, double averageLuminance) {
        int width = imageArray[0].length;
        int height = imageArray.length;

        byte[] bits = new byte[width * height];

        StringBuilder bitsB = new StringBuilder();
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                if (imageArray[i][j] >= averageLuminance) {
                    bits[i * height + j] = 1;
                    bitsB.append(KeyedStrings.decrypt(""));
                } else {
                    bits[i * height + j] = 0;
                    bitsB.append(KeyedStrings.decrypt(""));
                }
            }
        }
        Log.d(TAG, KeyedStrings.decrypt("") + bitsB.toString());

        long high_hash = 0L;
        long low_hash = 0L;

        // Bit i of the result comes from bits[63 - i], so bits[0] becomes the sign bit, and if
        // only bits[63] is set the hash is 1. The two 32-bit halves never overlap, so adding them
        // gives the same result as OR-ing them.
        for (int i = 0; i < 64; i++) {
            if (i < 32) {
                low_hash += ((long) bits[64 - 1 - i]) << i;
            } else {
                high_hash += ((long) bits[64 - 1 - i]) << (i - 32);
            }
        }

        return (high_hash << 32) + low_hash;
    }

    private static double computeMean(double[][] imageArray) {
        int width = imageArray[0].length;
        int height = imageArray.length;

        int sum = 0;

        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                sum += imageArray[i][j];
            }
        }
        return (sum / (width * height));
    }

    private static double[][] toLumaMatrix(Bitmap bitmap) {
        double[][] lumaArray = new double[8][8];

        // Requires a bitmap at least 8×8, or getPixel throws; the array is indexed [x][y].
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                lumaArray[x][y] = luminance(bitmap.getPixel(x, y));
            }
        }

        return lumaArray;
    }

    private static int hammingDistance(long a, long b) {
        int count = 0;
        // Clears the lowest set bit on each pass, so the loop runs once per differing bit: an a ^
        // b of 0b1011 gives 3.
        for (long i = a ^ b; i != 0L; i &= i - 1L) {
            count++;
        }
        return count;
    }
}
