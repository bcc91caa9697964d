// Stand-in for the ad mediation SDK's waterfall entry (no registry serves it; no ad SDK is here to make one).
package bs.waterfall;

public interface WaterfallItem {

    String getNetworkName();

    String getPlacementId();

    String getUnitId();

    double getPrice();
}
