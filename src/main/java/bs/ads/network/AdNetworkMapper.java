/*
 * Translates ad network and ad format names from a mediation waterfall into report-side values,
 * and builds a report LineItem for one waterfall entry. Each parser lowercases its input and
 * matches it against fixed aliases, with a fallback for anything unmatched.
 * createSecondaryLineItem feeds the entry's network name through parseNetwork, uses the result to
 * choose which identifier becomes the placement, and scales the price into a CPM. The class keeps
 * no state, so its static methods can be called in any order.
 */
package bs.ads.network;

import android.text.TextUtils;
import android.util.Log;

import bs.waterfall.WaterfallItem;

import com.ad.report.common.LineItem;
import com.ad.report.common.Network;

public class AdNetworkMapper {
    private static final String APPLOVIN = "applovin";
    private static final String APPLOVIN_EXCHANGE = "applovin_exchange";
    private static final String ADMOB = "admob";
    private static final String GOOGLE_ADMOB = "google admob";
    private static final String GOOGLE_ADMOB_NATIVE = "google admob native";
    private static final String ADMOB_ADAPTER = "com.google.ads.mediation.admob.admobadapter";
    private static final String ADCOLONY = "adcolony";
    private static final String CHARTBOOST = "chartboost";

    private static final String FACEBOOK = "facebook";
    private static final String AUDIENCE_NETWORK = "audience-network";

    private static final String INMOBI = "inmobi";
    private static final String IRONSOURCE = "ironsource";
    private static final String MOPUB = "mopub";
    private static final String UNITY_ADS = "unityads";
    private static final String UNITY_ADS_SPACED = "unity ads";
    private static final String VUNGLE = "vungle";
    private static final String MINTEGRAL = "mintegral";
    private static final String TAPJOY = "tapjoy";
    private static final String PANGLE = "pangle";
    private static final String NEND = "nend";
    private static final String FYBER = "fyber";
    private static final String DFP = "google ad manager";
    private static final String MAIO = "maio";

    /**
     * Matching ignores case because the input is lowercased first, and several spellings share one
     * result: "Google AdMob" becomes "google admob" and yields Network.ADMOB. Null or empty input
     * returns UNKNOWN before toLowerCase is reached, and so does any unmatched name.
     */
    public static Network parseNetwork(String networkName) {
        if (TextUtils.isEmpty(networkName)) {
            return Network.UNKNOWN;
        }
        switch (networkName.toLowerCase()) {
            case APPLOVIN:
                return Network.APPLOVIN;
            case APPLOVIN_EXCHANGE:
                return Network.APPLOVIN_EXCHANGE;
            case ADMOB:
            case GOOGLE_ADMOB:
            case GOOGLE_ADMOB_NATIVE:
            case ADMOB_ADAPTER:
                return Network.ADMOB;
            case ADCOLONY:
                return Network.ADCOLONY;
            case CHARTBOOST:
                return Network.CHARTBOOST;
            case FACEBOOK:
            case AUDIENCE_NETWORK:
                return Network.FACEBOOK;
            case INMOBI:
                return Network.INMOBI;
            case IRONSOURCE:
                return Network.IRON_SOURCE;
            case MOPUB:
                return Network.MOPUB;
            case UNITY_ADS:
            case UNITY_ADS_SPACED:
                return Network.UNITY;
            case VUNGLE:
                return Network.VUNGLE;
            case MINTEGRAL:
                return Network.MINTEGRAL;
            case TAPJOY:
                return Network.TAPJOY;
            case PANGLE:
                return Network.PANGLE;
            case NEND:
                return Network.NEND;
            case FYBER:
                return Network.FYBER;
            case DFP:
                return Network.DFP;
            case MAIO:
                return Network.MAIO;
            default:
                return Network.UNKNOWN;
        }
    }

    /**
     * Maps an ad format name to its numeric ad type, or -1 if unknown.
     */
    public static int parseAdType(final String adType) {
        // The empty check comes first so that null never reaches toLowerCase.
        if (TextUtils.isEmpty(adType)) {
            return -1;
        }

        // Several formats share a code: "MREC" lowercases to "mrec" and returns 1, like banner,
        // and "rewarded_inter" returns 4, like "rewarded". No input yields 5 or 6.
        switch (adType.toLowerCase()) {
            case "banner":
            case "mrec":
            case "leader":
                return 1;
            case "inter":
            case "interstitial":
                return 2;
            case "native":
                return 3;
            case "rewarded":
            case "rewarded_inter":
                return 4;
            case "splash":
                return 7;
            default:
                return -1;
        }
    }

    /**
     * TAG is used only to label the debug log line; the network value is set on the builder
     * exactly as parseNetwork returned it, UNKNOWN included.
     */
    public static LineItem createSecondaryLineItem(final String TAG, final WaterfallItem item) {
        Network network = parseNetwork(item.getNetworkName());
        // Only the two AppLovin networks are identified by placement id; every other network,
        // UNKNOWN included, uses the unit id.
        String placement = (network == Network.APPLOVIN || network == Network.APPLOVIN_EXCHANGE) ? item.getPlacementId() : item.getUnitId();
        double cpm = 0.0;
        // The price is multiplied by 1000, so 0.0025 becomes a cpm of 2.5; a zero or negative
        // price leaves cpm at 0.0.
        if (item.getPrice() > 0.0) {
            cpm = item.getPrice() * 1000;
        }
        final LineItem.Builder lineItemBuilder = LineItem.builder();
        lineItemBuilder.setNetwork(network);
        lineItemBuilder.setPlacement(placement);
        lineItemBuilder.setCpm(cpm);
        final LineItem networkBid = lineItemBuilder.build();
        Log.d(TAG, "generateSecondaryLineItem: " + networkBid);
        return networkBid;
    }


}
