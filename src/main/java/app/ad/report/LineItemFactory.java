/*
 * Turns an impression record into a report line item and maps raw network and format strings to
 * report constants. generateSecondaryLineItem logs the record, resolves its network through
 * toNetwork, takes the placement ID from either the ad unit or the network placement depending on
 * that result, scales the revenue and builds the item. toAdFormatType is a separate lookup from a
 * format label to an integer code, with -1 for anything it does not know.
 */
package app.ad.report;

import android.text.TextUtils;
import android.util.Log;

import app.impression.ImpressionData;

import com.ad.report.common.LineItem;
import com.ad.report.common.Network;

public class LineItemFactory {

    public static LineItem generateSecondaryLineItem(String tag, ImpressionData impressionData) {
        if (impressionData != null) {
            // Logging the formatted JSON is wrapped so that any Exception or Error it throws is
            // only printed, and the line item is still built.
            try {
                Log.d(tag, "generateSecondaryLineItem, impressionData: " + impressionData.getJson().toString(2));
            } catch (Exception ex) {
                ex.printStackTrace();
            } catch (Error err) {
                err.printStackTrace();
            }
            String networkName = impressionData.getNetworkName();
            String networkPlacementId = impressionData.getNetworkPlacementId();
            Double impressionRevenue = impressionData.getRevenue();
            Log.d(tag, "generateSecondaryLineItem, networkName: " + networkName +
                    ", networkPlacementId: " + networkPlacementId +
                    ", revenue: " + impressionRevenue);
            Network network = toNetwork(networkName);
            LineItem.Builder builder = LineItem.builder();
            builder.setNetwork(network);
            // When toNetwork returned the constant it gives for an empty or null network name, the
            // ad unit ID is used as the placement instead of the network placement ID.
            builder.setPlacementId(network == Network.MOPUB ? impressionData.getAdUnitId() : networkPlacementId);
            // A null revenue becomes 0; otherwise it is divided by 1000 in floating point, so 2.5
            // becomes 0.0025.
            builder.setRevenue(impressionRevenue != null ? impressionRevenue / 1000 : 0);
            LineItem lineItem = builder.build();
            Log.d(tag, "generateSecondaryLineItem: " + lineItem);
            return lineItem;
        } else {
            Log.e(tag, "generateSecondaryLineItem, impressionData is null");
        }
        // Reached only when impressionData is null, so callers must handle a null result.
        return null;
    }

    public static int toAdFormatType(String impressionType) {
        if (impressionType == null) {
            return -1;
        }
        // Matching ignores case, so "Banner" and "BANNER" both give 1; several labels share a
        // code, such as "fullscreen" and "interstitial" both giving 2.
        switch (impressionType.toLowerCase()) {
            case "banner":
            case "medium rectangle":
                return 1;
            case "fullscreen":
            case "interstitial":
                return 2;
            case "native":
                return 3;
            case "reward":
            case "rewarded ad":
                return 4;
            case "splash":
                return 7;
            default:
                return -1;
        }
    }

    public static Network toNetwork(String networkName) {
        if (TextUtils.isEmpty(networkName)) {
            return Network.MOPUB;
        }
        // Unlike toAdFormatType, this match is case-sensitive, so "Unity" is not matched and gives
        // UNKNOWN.
        switch (networkName) {
            case "mintegral":
                return Network.MINTEGRAL;
            case "admob_native":
                return Network.ADMOB;
            case "ironsource":
                return Network.IRON_SOURCE;
            case "inmobi_sdk":
                return Network.INMOBI;
            case "unity":
                return Network.UNITY;
            case "adcolony":
                return Network.ADCOLONY;
            case "chartboost":
                return Network.CHARTBOOST;
            case "applovin_sdk":
                return Network.APPLOVIN;
            case "facebook":
                return Network.FACEBOOK;
            case "vungle":
                return Network.VUNGLE;
            case "fyber":
                return Network.FYBER;
            case "pangle":
                return Network.PANGLE;
            case "tapjoy":
                return Network.TAPJOY;
            // These listed names fall through to the default branch and give UNKNOWN like any
            // unlisted name.
            case "snap":
            case "verizon":
            case "ogury":
            default:
                return Network.UNKNOWN;
        }
    }
}
