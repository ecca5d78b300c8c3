/*
 * Reacts to the boot-completed broadcast by reading the auto-run flag from the app's private
 * preferences. It launches ActivityIntroduce only when that flag equals
 * AppConfig.setSoftValuesKey.
 */
package com.smarthome.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.torvelin.util.AppConfig;

// 开机自动启动
public class ReceiverAutoRun extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {              
		System.out.println(intent.getAction());                                
		// 启动系统完成的广播
		if(intent.getAction().equals("android.intent.action.BOOT_COMPLETED"))   
		{                                                         
			// 从配置文件中取出开机自动启动标志
			SharedPreferences adminPreferences = context.getSharedPreferences(AppConfig.appName, Context.MODE_PRIVATE);                                              
			// A missing key yields AppConfig.nullValue, which then goes through the same
			// comparison as a stored value.
			String isAutoRun = adminPreferences.getString(AppConfig.autoKey, AppConfig.nullValue);
			if (isAutoRun.equals(AppConfig.setSoftValuesKey))
			{
				// 启动APP 
				Intent appIntent = new Intent();
				appIntent.setClass(context, ActivityIntroduce.class);  
				// A new task flag is required because the activity is started from a receiver
				// context rather than from another activity.
				appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(appIntent);     
			}
		}  
	}
}
