/* Stand-in for Trustlook's cloud-scan SDK (its cloud server can't be had): the server region a scan client is set to. */
package com.trustlook.sdk.data;

public enum Region {
    INTL
}
