/*
 * Fakes a connected Wi-Fi network whose scan result carries no encryption flags. The test then
 * builds WifiCheckActivity and checks that it calls the network risky, lists it as open in its
 * details and sets RESULT_OK.
 */
package com.smart.cleaner.app.ui.wifispeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.tool.fast.smart.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WifiCheckActivityTest {

    @Test
    public void anOpenWifiNetworkIsShownAsNotSafeAndTheCheckReturnsOk() {
        Context app = RuntimeEnvironment.getApplication();
        // The active network is reported as connected Wi-Fi, so the check runs as if the device
        // were on Wi-Fi.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("CafeWifi");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        // The connection's BSSID equals the scan result's, which ties that scan entry to the
        // connected network.
        shadowOf(wifi).setConnectionInfo(info);
        ScanResult open = new ScanResult();
        open.BSSID = "aa:bb:cc:dd:ee:ff";
        // The capabilities hold only [ESS], with no WPA or WEP flag, which describes an open
        // network.
        open.capabilities = "[ESS]";
        shadowOf(wifi).setScanResults(Collections.singletonList(open));

        // The activity is built only after every fake is in place, since all of them must be set
        // before it starts.
        Activity activity = Robolectric.buildActivity(WifiCheckActivity.class).setup().get();
        assertEquals(activity.getString(R.string.wifi_check_risky),
                ((TextView) activity.findViewById(R.id.wifi_check_summary)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.wifi_check_details)).getText().toString()
                .contains(activity.getString(R.string.wifi_check_security_open)));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
