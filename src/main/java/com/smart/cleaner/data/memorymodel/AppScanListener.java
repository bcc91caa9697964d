/*
 * Receives a scan's start, each RunningAppInfo reported during it, and its end.
 */
package com.smart.cleaner.data.memorymodel;

public interface AppScanListener {
    void onAppScanStart();

    void onAppScanning(RunningAppInfo info);

    void onAppScanFinished();
}
