/* Stand-in for Trustlook's cloud-scan SDK: one scanned app, with its risk score (0 clean .. 10 malicious). */
package com.trustlook.sdk.data;

public class AppInfo {
    public String packageName;
    public String appName;
    public int score;
    public String virusName;

    public AppInfo(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }
}
