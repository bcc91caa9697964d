package app.contract;

/**
 * The CPU cooler screen as its presenter drives it: the running-app scan, then the boost.
 */
public interface CoolView {

    void onAppScanStart();

    void onAppScanFinished();

    void onBoostStart();

    void onBoostFinished();
}
