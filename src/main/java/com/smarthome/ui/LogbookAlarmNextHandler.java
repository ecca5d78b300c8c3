/*
 * Finishes a next-page load for ActivitySetLogbookAlarm. Every message toasts str_nomore_record
 * when lastPage is empty, and names each record after its device, using str_security_device when
 * none is found. what 1 completes the next refresh, sets the more flag and redraws, while what 2
 * shows str_request_failed. A showing progress dialog is cancelled at the end.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.model.ChannelInfo;
import com.torvelin.model.Device;

class LogbookAlarmNextHandler extends Handler {
	final ActivitySetLogbookAlarm activity;

	LogbookAlarmNextHandler(ActivitySetLogbookAlarm activity){
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.lastPage.size() <= 0) {
			Toast.makeText(activity,
					activity.getResources()
							.getString(R.string.str_nomore_record), Toast.LENGTH_SHORT)
					.show();
		}

		/*****************为每条记录填入设备名称****************/
		for (int i = 0; i < activity.records.size(); i++) {
			// Each entry of records must be a ChannelInfo, or the cast throws ClassCastException.
			ChannelInfo alarm = (ChannelInfo) activity.records.get(i);
			Device device = activity.appService.findDevice(alarm.getChannel());
			if (device != null) {
				alarm.setName(device.getName());
			} else {
				alarm
						.setName(activity.getResources().getString(
								R.string.str_security_device));
			}
		}
		Log.d("", "-----------handlerRefreshNext:" + msg.what);
		switch (msg.what) {
		case 1:
			activity.pullDownList.onRefreshNextComplete();
			// The flag compares the record count with delayMs: with a delayMs of 20, 15 records
			// set it true, and 20 or more set it false.
			if(activity.records.size()<activity.delayMs){
				activity.pullDownList.setMore(true);
			}else{
				activity.pullDownList.setMore(false);
			}
			activity.logAdapter.notifyDataSetChanged(); 
			break;
		case 2:
			// A duration of 0 is the value of Toast.LENGTH_SHORT.
			Toast
					.makeText(activity,
							activity.getResources().getString(
									R.string.str_request_failed), 0)
					.show();
			break;
		default:
			break;
		}		
		if (activity.progressDialog != null
				&& activity.progressDialog.isShowing()) {
			activity.progressDialog.cancel();
		}
		// The base Handler.handleMessage does nothing, so this call adds no behaviour.
		super.handleMessage(msg);
	}
}
