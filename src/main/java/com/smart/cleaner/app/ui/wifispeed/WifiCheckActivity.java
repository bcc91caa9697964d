package com.smart.cleaner.app.ui.wifispeed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.smart.cleaner.app.ui.base.ToolBarActivity;
import com.tool.fast.smart.cleaner.R;

import java.util.List;

/**
 * The Wi-Fi check that the security result starts for its Wi-Fi risk: looks at the current connection (network name,
 * signal, speed and how the network is protected), shows what it found and returns RESULT_OK.
 */
public class WifiCheckActivity extends ToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_check);
        initActionBar(findViewById(R.id.wifi_check_toolbar), getString(R.string.wifi_check_title));
        ((TextView) findViewById(R.id.wifi_check_summary)).setText(checkWifi((TextView) findViewById(R.id.wifi_check_details)));
        findViewById(R.id.wifi_check_done).setOnClickListener(v -> finish());
        setResult(RESULT_OK);
    }

    /** Fills the details of the current Wi-Fi connection and returns the verdict. */
    private String checkWifi(TextView details) {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (active == null || !active.isConnected() || active.getType() != ConnectivityManager.TYPE_WIFI || wifi == null) {
            details.setText("");
            return getString(R.string.wifi_check_not_connected);
        }
        WifiInfo info = wifi.getConnectionInfo();
        String capabilities = null;
        List<ScanResult> results = wifi.getScanResults();
        if (results != null && info.getBSSID() != null) {
            for (ScanResult result : results) {
                if (info.getBSSID().equalsIgnoreCase(result.BSSID)) {
                    capabilities = result.capabilities;
                }
            }
        }
        int security;
        if (capabilities == null) {
            security = R.string.wifi_check_security_unknown;
        } else if (capabilities.contains("WPA") || capabilities.contains("SAE") || capabilities.contains("EAP")) {
            security = R.string.wifi_check_security_protected;
        } else if (capabilities.contains("WEP")) {
            security = R.string.wifi_check_security_weak;
        } else {
            security = R.string.wifi_check_security_open;
        }
        details.setText(getString(R.string.wifi_check_details, info.getSSID(),
                WifiManager.calculateSignalLevel(info.getRssi(), 5), info.getLinkSpeed(), getString(security)));
        if (security == R.string.wifi_check_security_open || security == R.string.wifi_check_security_weak) {
            return getString(R.string.wifi_check_risky);
        }
        return getString(security == R.string.wifi_check_security_unknown ? R.string.wifi_check_unknown : R.string.wifi_check_safe);
    }
}
