/*
 * Turns a message with what 2 into a short delete-failed toast. Every message is logged, and other
 * codes reach the base Handler with no further effect.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.linxee.smarthome.R;

class DeleteFailedHandler extends Handler {
	
	final ActivityElectrical activity;

	DeleteFailedHandler(ActivityElectrical activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Log.d("", "----------------------handlerControl:" + msg.what);
		// 控制信息处理
		switch (msg.what) {
		case 2:
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.str_delete_failed), Toast.LENGTH_SHORT)
					.show();
			break;
		}
		super.handleMessage(msg);
	}
	
}
