// Stand-in for the ad SDK's callback type (ads are an outside service that is not rebuilt here): every event is a
// no-op until the app overrides it.
package app.adcallback;

public abstract class AdCallback {

    public void onAdLoaded(String placementId, String platform) {
    }

    public void onError(String placementId, String error) {
    }

    public void onAdShown(String placementId, String platform) {
    }

    public void onAdClicked(String placementId, String platform, String message) {
    }

    public void onAdClosed(String placementId, String error) {
    }
}
