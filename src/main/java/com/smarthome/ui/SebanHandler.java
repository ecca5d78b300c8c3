/*
 * Handles result messages for an ActivityColorSeban and holds the activity only through a
 * WeakReference, so a queued message does not keep it reachable. Both handled kinds cancel any
 * progress dialog first, then read a Boolean from obj.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;

import java.lang.ref.WeakReference;

class SebanHandler extends Handler {
	WeakReference activityRef;

	SebanHandler(ActivityColorSeban activity) {
		activityRef = new WeakReference(activity);
	}

	public void handleMessage(Message message) {
		ActivityColorSeban activity = (ActivityColorSeban) this.activityRef.get();
		// If the activity has been collected, the message is dropped.
		if (activity == null)
			return;
		switch (message.what) {
		default:
			return;
		// Kind 2 with true trims the colour history. Kind 1 with false shows the check-network
		// toast. Any other kind is ignored.
		case 2:
			if (activity.progressDialog != null)
				activity.progressDialog.cancel();
			if (((Boolean) message.obj).booleanValue())
				activity.trimColorHistory();
			break;
		case 1:
			if (activity.progressDialog != null)
				activity.progressDialog.cancel();
			if (!((Boolean) message.obj).booleanValue())
				Toast.makeText(
						activity.getApplication(),
						activity.getResources().getString(R.string.str_check_net), Toast.LENGTH_LONG).show();
			break;
		}
	}
}
