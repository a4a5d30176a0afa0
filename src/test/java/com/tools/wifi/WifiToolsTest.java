/*
 * Feeds the shadow Wi-Fi and connectivity managers one fixed connection in connect. It then checks
 * that each Wi-Fi screen shows that connection: the status page, the key and signal info pages,
 * the device list and the traffic notification service. network swaps the active network type;
 * together with the connectivity broadcast, this lets a test move the status page from Wi-Fi to
 * mobile data. Screens are built through Robolectric and read back through their text views.
 */
package com.tools.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.callerid.Waits;
import com.tools.wifi.activity.DeviceDetailsActivity;
import com.tools.wifi.activity.IpInfoActivity;
import com.tools.wifi.activity.KeyActivity;
import com.tools.wifi.activity.WifiScannerActivity;
import com.tools.wifi.fragment.WifiFragment;
import com.tools.wifi.services.TrafficStatusService;
import com.tools.wifi.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.Collections;

/** The Wi-Fi tools show the connection that Android reports. */
@RunWith(RobolectricTestRunner.class)
public class WifiToolsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The manager whose shadow holds the connection, DHCP and scan data set in connect.
     */
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

    private void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the active network with a connected one of the given type, Wi-Fi or mobile.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Before
    public void connect() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID is set with surrounding quotes, and the screens are expected to show it as
        // plain HomeNet.
        shadowOf(info).setSSID("\"HomeNet\"");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf(info).setRssi(-50);
        shadowOf(info).setLinkSpeed(72);
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        // Each octet sits one byte above the previous one, so the value is 1·2^24 + 1·2^16 +
        // 168·2^8 + 192.
        dhcp.gateway = 1 << 24 | 1 << 16 | 168 << 8 | 192; // 192.168.1.1, little-endian
        shadowOf(wifi).setDhcpInfo(dhcp);
        // The scan result shares the connection's BSSID, and its security flags are what the key
        // page is expected to report as WPA2.
        shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("HomeNet", "aa:bb:cc:dd:ee:ff", "[WPA2-PSK-CCMP][ESS]", -50, 2412)));
        wifi.setWifiEnabled(true);
        network(ConnectivityManager.TYPE_WIFI);
    }

    private static String info(Class<? extends AppCompatActivity> screen) {
        // Builds the given screen through setup and returns its info text.
        return ((TextView) Robolectric.buildActivity(screen).setup().get().findViewById(R.id.tv_info)).getText().toString();
    }

    @Test
    public void theWifiPageShowsTheConnection() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        WifiFragment fragment = new WifiFragment();
        // commitNow attaches the fragment synchronously, so its view exists for the first
        // assertion.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView status = fragment.requireView().findViewById(R.id.tv_status);
        assertEquals("Connected to HomeNet", status.getText().toString());

        wifi.setWifiEnabled(false);
        network(ConnectivityManager.TYPE_MOBILE);
        // The broadcast reports the changed connection. The status text then updates
        // asynchronously, which is why the test waits.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Waits.until(() -> status.getText().toString().equals("Connected to Mobile data"));
        // Destroys the host activity, so the fragment ends its lifecycle inside the test.
        host.destroy();
    }

    @Test
    public void theInfoPagesShowKeySignalAndAddresses() {
        String key = info(KeyActivity.class);
        assertTrue(key, key.contains("Network: HomeNet") && key.contains("Key type: WPA2"));
        String signal = info(IpInfoActivity.class);
        assertTrue(signal, signal.contains("Signal: -50 dBm") && signal.contains("Link speed: 72 Mbps")
                && signal.contains("IP address: 192.168.1.23") && signal.contains("Gateway: 192.168.1.1"));
    }

    @Test
    public void theDevicesPageListsThisPhoneAndTheGateway() {
        WifiScannerActivity screen = Robolectric.buildActivity(WifiScannerActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_devices);
        // A spec of 0 is MeasureSpec.UNSPECIFIED with no size. The layout call then creates the
        // child rows that the reads and clicks below need.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        assertTrue(list.getAdapter().getItemCount() >= 2); // then the neighbours in the host's ARP table, if any
        // Row 0 is this device, named by Build.MODEL, and row 1 is the gateway from the DHCP info.
        assertEquals(Build.MODEL, ((TextView) list.getChildAt(0).findViewById(R.id.tv_device_name)).getText().toString());
        list.getChildAt(1).findViewById(R.id.rl_device).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DeviceDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The address extra carries the gateway in dotted form, decoded from the int set in
        // connect.
        assertEquals("192.168.1.1", next.getStringExtra("address"));
    }

    @Test
    public void turningTheToolsOnStartsTheSpeedNotification() {
        AppUtils.enableTools(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TrafficStatusService.class.getName(), started.getComponent().getClassName());
        ServiceController<TrafficStatusService> service =
                Robolectric.buildService(TrafficStatusService.class, started).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted asynchronously. The test waits for it under the service's id
        // and checks that its title names the network.
        Waits.until(() -> {
            Notification shown = shadowOf(manager).getNotification(22062021);
            return shown != null && "Connected to HomeNet".equals(shadowOf(shown).getContentTitle().toString());
        });
        service.destroy();
    }
}
