/*
 * Runs on the schedule-adding screen's looper and turns background results into UI changes. Each
 * recognised message cancels the progress dialog first, then either finishes the activity or shows
 * a toast. The activity is held through a weak reference, so messages handled after it is
 * collected are ignored.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;

import java.lang.ref.WeakReference;

class ScheduleAddHandler extends Handler {
	WeakReference activityRef;
	
	ScheduleAddHandler(ActivitySetDeviceScheduleNewAdd activity) {
		activityRef = new WeakReference(activity);
	}
	
	@Override
	public void handleMessage(Message msg) {
		ActivitySetDeviceScheduleNewAdd activity = (ActivitySetDeviceScheduleNewAdd) activityRef.get();
		if (activity == null) {
			return;
		}
		boolean flag;
		switch (msg.what) {
		case 1:
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
			}
			// msg.obj must be a non-null Boolean, since unboxing null would throw. A true result
			// finishes with result code 0.
			flag = (Boolean) msg.obj;
			if (flag) {
				activity.finishWithResult(0);
			}else{
				Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.str_add_failed), Toast.LENGTH_SHORT).show();
			}

			break;
			
		case 2:
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
			}
			flag = (Boolean) msg.obj;
			// A false result here means the network check failed, so the long toast appears. True
			// only closes the dialog.
			if (flag == true)
				break;
			Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.str_check_net), Toast.LENGTH_LONG).show();

			break;
		}
		
		
		
	}

}
