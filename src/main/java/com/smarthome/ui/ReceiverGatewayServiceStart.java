/*
 * Copies the integer extra "Start" from each received broadcast into the static AppConfig.mode and
 * logs the new value.
 */
package com.smarthome.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torvelin.util.AppConfig;

public class ReceiverGatewayServiceStart extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.d("ReceiverGatewayServiceStart", "接收到服务启动广播");
		// Bundle.getInt returns 0 when the "Start" key is absent.
		AppConfig.mode = intent.getExtras().getInt("Start");	
	    Log.e("ReceiverGatewayServiceStart", String.format("%d", AppConfig.mode));
	}
}
