/*
 * Counts the apps reported by a memory scan into the owning service's shared counter. When the
 * scan ends with at least one app counted, it posts the type 1 notification with that count and
 * sends an analytics event.
 */
package com.smart.cleaner.app.service;

import android.util.Log;

import app.context.Analytics;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.data.memorymodel.AppScanListener;
import com.smart.cleaner.data.memorymodel.RunningAppInfo;
import com.tool.fast.smart.cleaner.R;

class MemoryScanListener implements AppScanListener {

    final StayService service;

    MemoryScanListener(StayService service) {
        this.service = service;
    }

    @Override
    public void onAppScanStart() {
        Log.d(StayService.TAG, KeyedStrings.decrypt(""));
    }

    @Override
    public void onAppScanning(RunningAppInfo appInfo) {
        // Writes straight into the service field, which startMemoryScan resets to zero before each
        // scan.
        service.scannedAppCount++;
    }

    @Override
    public void onAppScanFinished() {
        Log.d(StayService.TAG, KeyedStrings.decrypt("") + service.scannedAppCount);
        if (service.scannedAppCount > 0) {
            String text = service.getString(R.string.d8, service.scannedAppCount);
            service.showNotification(text, 1);
            Analytics.sendEventByKey(service, KeyedStrings.decrypt(""));
        }
    }
}
