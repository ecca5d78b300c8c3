/*
 * Finishes log queries for ActivitySetLogbook on the handler's thread, and every message cancels
 * progressDialog. what 1 carries an Integer count and calls refreshRows when it is above zero.
 * what 2 carries a status flag and shows str_query_failed when the flag is false.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;

import java.lang.ref.WeakReference;

class LogbookHandler extends Handler {
	WeakReference activityRef;

	LogbookHandler(ActivitySetLogbook activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		ActivitySetLogbook activity = (ActivitySetLogbook)activityRef.get();
		if (activity == null)
			return;
		if (activity.progressDialog != null)
			activity.progressDialog.cancel();
		switch (msg.what) {
		case 1:
			// obj must be an Integer here; a count of 0 or below leaves the rows unchanged, and a
			// null obj fails on unboxing.
			int result = (Integer) msg.obj;
			/**************** if page size > 0 refresh list ********************/
			if (result > 0) {
				activity.refreshRows();
			}
			break;		
		case 2:
			boolean status = (Boolean) msg.obj;
			if (!status) {
				Toast.makeText(
						activity.getApplication(),
						activity.getResources()
								.getString(R.string.str_query_failed), Toast.LENGTH_LONG)
						.show();
			}
			break;
		}
	}
}
