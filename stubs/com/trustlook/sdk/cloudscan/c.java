/* Stand-in for Trustlook's cloud-scan SDK: the listener of a quick scan, called on the main thread. */
package com.trustlook.sdk.cloudscan;

import com.trustlook.sdk.data.AppInfo;

import java.util.List;

public interface c {
    /** The scan started. */
    void a();

    /** The scan failed with an error code and message. */
    void b(int code, String message);

    /** The scan finished; every scanned app with its score. */
    void c(List<AppInfo> result);

    /** One more app was scanned: current of total. */
    void d(int current, int total, AppInfo appInfo);

    /** The scan was cancelled. */
    void e();
}
