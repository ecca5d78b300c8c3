/*
 * Handles stream messages on the monitor page: every message dismisses progress, error codes show
 * a toast, and -1 reveals the screenshot button.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.linxee.smarthome.R;

class MonitorHandler extends Handler {

	final ActivityMonitor activityMonitor;

	MonitorHandler(ActivityMonitor activityMonitor) {
		this.activityMonitor = activityMonitor;
	}

	@Override
	public void handleMessage(Message message) {
		activityMonitor.dismissProgress();
		switch (message.what) {
		case 102:
			Toast.makeText(activityMonitor,
					activityMonitor.getResources().getString(R.string.str_error_checknet),
					Toast.LENGTH_SHORT).show();
			break;
		case 103:
			Toast.makeText(activityMonitor,
					activityMonitor.getResources().getString(R.string.str_monitor_error),
					Toast.LENGTH_SHORT).show();
			break;
		case 105:
			Toast.makeText(activityMonitor,
					activityMonitor.getResources().getString(R.string.str_cloud_no_res),
					Toast.LENGTH_SHORT).show();
			break;
		case -1:
			// Case -1 has no break and falls into default, which only breaks; 0 and unknown codes
			// just dismiss progress.
			activityMonitor.shotButton.setVisibility(View.VISIBLE);
		default:
			break;
		}
		super.handleMessage(message);
	}
}
