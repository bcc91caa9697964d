// Stand-in for the ad mediation SDK's impression record (no registry serves it; no ad SDK is here to make one).
package app.impression;

import org.json.JSONObject;

public interface ImpressionData {

    JSONObject getJson();

    String getNetworkName();

    String getNetworkPlacementId();

    Double getRevenue();

    String getAdUnitId();
}
