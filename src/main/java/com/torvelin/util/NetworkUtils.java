/*
 * Answers two connectivity questions using Android system services. isNetworkConnected reports
 * whether any known network is in the CONNECTED state. getActiveNetworkName returns "2g/3g" for an
 * active mobile network, the Wi-Fi SSID while Wi-Fi is connected or connecting, and an empty
 * string otherwise, logging details along the way.
 */
package com.torvelin.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.util.Log;

public class NetworkUtils {
	
	public static boolean isNetworkConnected(Context context){
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service or a null network array is treated as no connection.
		if (manager != null) {
			NetworkInfo[] ni = manager.getAllNetworkInfo();
			if (ni != null) {
				for (int i = 0; i < ni.length; i++) {
					// Any one connected network is enough, whatever its type.
					if (ni[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public static String getActiveNetworkName(Context context) {
		ConnectivityManager connmag = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connmag.getActiveNetworkInfo();
		// With no active network the result is the empty string, the same value returned for
		// disconnected Wi-Fi.
		if (null == activeNetInfo) {
			Log.i("ReceiverNet", "无网络连接");
			return "";
		}
		Log.i("ReceiverNet", "网络连接类型为" + activeNetInfo.getTypeName());
		activeNetInfo.getTypeName();

		// 是否为移动网络
		if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			return "2g/3g";
		}
		// Reads the Wi-Fi network's own state rather than the active network's type, so any active
		// network that is not mobile falls through to this Wi-Fi state check.
		NetworkInfo.State currentWifi = connmag
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		// CONNECTING counts as connected, so the SSID may be returned before the link is fully up.
		if ((currentWifi == NetworkInfo.State.CONNECTED || currentWifi == NetworkInfo.State.CONNECTING)) {
			Log.i("ReceiverNet", "连接wifi");
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);

			WifiInfo info = wifiManager.getConnectionInfo();// 获取WifiInfo对象
			// Log only; none of these values affects the return.
			Log.i("ReceiverNet", "连接wifi的信息：\n" + new StringBuffer()
			.append("\n获取BSSID属性（所连接的WIFI设备的MAC地址）：" + info.getBSSID())
			.append("\n\n获取SSID 是否被隐藏：" + info.getHiddenSSID())
			.append("\n\n获取IP 地址：" + Formatter.formatIpAddress(info.getIpAddress()))// 获取32
																						// 位整型IP
																						// 地址
			.append("\n\n获取连接的速度：" + info.getLinkSpeed())// 获取连接的速度
			.append("\n\n获取Mac 地址（手机本身网卡的MAC地址）：" + (info.getMacAddress() == null ? "No Wifi Device" : info.getMacAddress()))// 获取MAC地址
			.append("\n\n获取802.11n 网络的信号：" + info.getRssi())// 获取802.11n网络的信号
			.append("\n\n获取SSID（所连接的WIFI的网络名称）：" + info.getSSID())// 获取SSID
			.append("\n\n获取具体客户端状态的信息：" + info.getSupplicantState()).toString());

			// Returned exactly as WifiInfo.getSSID gives it.
			return info.getSSID();// 获取SSID
		}
		// This branch and every other state give "".
		if (currentWifi == NetworkInfo.State.DISCONNECTED
			|| currentWifi == NetworkInfo.State.DISCONNECTING) {
			Log.i("ReceiverNet", "断开wifi");
			return "";
		}
		return "";
	}
}
