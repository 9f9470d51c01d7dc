// Stand-in host: the phone's side of Wi-Fi, which the host (Robolectric's shadow WifiManager) plays.
package standin.host;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;

import static org.robolectric.Shadows.shadowOf;

public final class PhoneWifi {

    private PhoneWifi() {
    }

    /** Joins the network SSID whose DHCP gateway is gatewayIp (the camera, for a dash cam's Wi-Fi). */
    public static void join(Context context, String ssid, String gatewayIp) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"" + ssid + "\"");
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        try {
            byte[] gateway = InetAddress.getByName(gatewayIp).getAddress();
            // The byte order App.getGateWayIP reads: the lowest byte is the first number.
            dhcp.gateway = (gateway[3] & 0xff) << 24 | (gateway[2] & 0xff) << 16 | (gateway[1] & 0xff) << 8 | (gateway[0] & 0xff);
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException(gatewayIp, e);
        }
        dhcp.netmask = 0x00ffffff;
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    /** Leaves Wi-Fi: no SSID and no gateway. */
    public static void leave(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
        shadowOf(wifi).setDhcpInfo(new DhcpInfo());
    }
}
