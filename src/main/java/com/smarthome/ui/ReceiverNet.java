/*
 * On each connectivity broadcast, records whether any network is active and toggles
 * AppConfig.setEnabled to match. It then checks the Wi-Fi network's state on its own, logging
 * Wi-Fi details and capturing the SSID when Wi-Fi is connected or connecting. Finally it passes
 * the network type text and the SSID to a static listener if one is registered.
 */
package com.smarthome.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.util.Log;

import com.torvelin.callback2.PairCallback;
import com.torvelin.util.AppConfig;

public class ReceiverNet extends BroadcastReceiver
{
	// 增对网络变化的监听
	private static PairCallback netListener = null;
	private String networkType = "";
	/**
	 * The SSID is only overwritten while Wi-Fi is connected or connecting, so otherwise this
	 * instance reports its previous value, which is empty for a fresh instance.
	 */
	private String ssid = "";
	public static void setNetListener(PairCallback listener)
	{
		ReceiverNet.netListener = listener;
	}
	
	@Override    
    public void onReceive(Context context, Intent intent)
    {    
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);        
        // 获取当前的网络状态
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();        
        // A null active network means no connection of any kind, so networking is disabled in
        // AppConfig.
        if(activeNetInfo == null)
        {
            // 无网络连接
        	Log.i("ReceiverNet" , "无网络连接");
        	networkType = "无网络连接";
        	AppConfig.setEnabled(false);
        }
        else
        {
        	AppConfig.setEnabled(true);
        	Log.i("ReceiverNet" , "网络连接类型为" + activeNetInfo.getTypeName());
        	networkType = activeNetInfo.getTypeName();
        }
                        
        // The Wi-Fi state is read regardless of the active network, so a connecting Wi-Fi can
        // supply an SSID even while another network type is active.
        NetworkInfo.State state =  connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if(state == NetworkInfo.State.CONNECTED|| state == NetworkInfo.State.CONNECTING)
        {
        	Log.i("ReceiverNet" , "连接wifi");
        	
        	// 获取当前网络的信息
	        WifiManager wifiManager=(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
	        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
	        StringBuffer stringBuffer = new StringBuffer();
	        stringBuffer.append("\n获取BSSID属性（所连接的WIFI设备的MAC地址）："+wifiInfo.getBSSID());
	        stringBuffer.append("\n\n获取SSID 是否被隐藏："+wifiInfo.getHiddenSSID());
	        // 得到IP地址
	        stringBuffer.append("\n\n获取IP 地址："+Formatter.formatIpAddress(wifiInfo.getIpAddress()));
	        stringBuffer.append("\n\n获取连接的速度："+wifiInfo.getLinkSpeed());
	        // A null MAC address is logged as "No Wifi Device" instead of the text null.
	        stringBuffer.append("\n\n获取Mac 地址（手机本身网卡的MAC地址）："+(wifiInfo.getMacAddress() == null ? "No Wifi Device" : wifiInfo.getMacAddress()));
	        stringBuffer.append("\n\n获取802.11n 网络的信号："+wifiInfo.getRssi());
	        stringBuffer.append("\n\n获取SSID（所连接的WIFI的网络名称）："+wifiInfo.getSSID());
	        stringBuffer.append("\n\n获取具体客户端状态的信息："+wifiInfo.getSupplicantState());
	        Log.i("ReceiverNet" , "连接wifi的信息：\n" + stringBuffer.toString());
	        
	        // 获取到wifi的名称
	        ssid = wifiInfo.getSSID();
        }
        else if(state == NetworkInfo.State.DISCONNECTED || state == NetworkInfo.State.DISCONNECTING)
        {
        	// Disconnecting only logs; the SSID captured earlier is left unchanged.
        	Log.i("ReceiverNet" , "断开wifi");
        }
        
        // 通知
        if(null != netListener)
        {
        	Log.i("ReceiverNet" , "null != netListener");
        	// networkType is either the no-connection text set above or the active network's type
        	// name.
        	netListener.onPairReceived(networkType, ssid);
        }
        else
        {
        	Log.i("ReceiverNet" , "null == netListener");
        }
        
    }
}
