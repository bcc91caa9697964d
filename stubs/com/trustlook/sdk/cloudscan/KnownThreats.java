/*
 * Stand-in for Trustlook's cloud-scan SDK: the threat list that the local scan checks each installed package against,
 * in place of the cloud's verdicts. Each entry maps a package name to the threat name reported for it. The entries name
 * anti-virus test samples (in the spirit of the EICAR test file), so that a scan can be checked without real malware.
 */
package com.trustlook.sdk.cloudscan;

import java.util.HashMap;
import java.util.Map;

final class KnownThreats {
    static final int THREAT_SCORE = 10;

    static final Map<String, String> PACKAGES = new HashMap<>();

    static {
        PACKAGES.put("com.eicar.antivirus.testfile", "EICAR-Test-File");
        PACKAGES.put("com.amtso.antivirus.testapp", "AMTSO-Test-App");
    }

    private KnownThreats() {
    }

    /** The threat name for a package, or null when the package is not known as bad. */
    static String find(String packageName) {
        return PACKAGES.get(packageName);
    }
}
