/*
 * Looks up the Wi-Fi service and formats the gateway address from its DHCP info as dotted text.
 */
package com.torvelin.callback;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

public class WifiUtil {
    public static String getGatewayIp(Context context) {
        return Formatter.formatIpAddress(((WifiManager) context.getSystemService("wifi")).getDhcpInfo().gateway);
    }
}
