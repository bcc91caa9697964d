// Stand-in for the ad-report SDK's ad network names (no registry serves it).
package com.ad.report.common;

public enum Network {
    MOPUB, MINTEGRAL, ADMOB, IRON_SOURCE, INMOBI, UNITY, ADCOLONY, CHARTBOOST, APPLOVIN, APPLOVIN_EXCHANGE, FACEBOOK,
    VUNGLE, FYBER, PANGLE, TAPJOY, NEND, DFP, MAIO, UNKNOWN
}
