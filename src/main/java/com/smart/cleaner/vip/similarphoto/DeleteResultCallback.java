/*
 * Receives the deleted file paths and the combined size they freed.
 */
package com.smart.cleaner.vip.similarphoto;

import java.util.List;

public interface DeleteResultCallback {
    void onDeleted(List<String> result, long totalDeletedSize);
}
