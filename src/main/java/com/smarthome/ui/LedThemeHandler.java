/*
 * Applies an LED theme to the view of the device whose id arrives in msg.what, using the LedConfig
 * in msg.obj. Config id 0 makes the view select its last item and stores theme 0, toasting a
 * database error if that store throws. Any other id loads the config into the view.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.model.LedConfig;

class LedThemeHandler extends Handler {
	final ActivityElectrical activity;
	LedThemeHandler(ActivityElectrical activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		int deviceid = msg.what;
		LedConfig info = (LedConfig) msg.obj;
		// Device 3 maps to view 3001; with no such view, the message is ignored.
		LedView ledview = (LedView) activity.findViewById(deviceid * 1000 + 1);
		if (ledview != null) {
			if (info.getId() == 0) {
				ledview.selectLast();
				try{
					activity.dataLoader.updateTheme(deviceid, 0);
				}catch(Exception ex){
					System.out.println("---Led主题设置为空时出错。");
					Toast.makeText(activity, activity.getResources().getString(R.string.str_databaseerror), Toast.LENGTH_SHORT).show();
				}
			} else {
				ledview.setItemFrom(info);
			}
		}
		super.handleMessage(msg);
	}

}
