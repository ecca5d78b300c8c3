/*
 * Finishes log queries for ActivitySetLogbookAdmin on the handler's thread, and every message
 * cancels progressDialog. what 1 carries an Integer count and refreshes the logs when it is above
 * zero. what 2 carries a status flag and shows str_query_failed when the flag is false.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;

import java.lang.ref.WeakReference;

class LogbookAdminHandler extends Handler {
	WeakReference adminRef;

	LogbookAdminHandler(ActivitySetLogbookAdmin admin) {
		adminRef = new WeakReference(admin);
	}

	@Override
	public void handleMessage(Message msg) {
		ActivitySetLogbookAdmin admin = (ActivitySetLogbookAdmin)adminRef.get();
		if (admin == null)
			return;
		if (admin.progressDialog != null)
			admin.progressDialog.cancel();
		switch (msg.what) {
		case 1:
			// Unlike the Boolean case, obj here must be an Integer; a count of 0 or below leaves
			// the list unchanged.
			int result = (Integer) msg.obj;
			/**************** if page size > 0 refresh list ********************/
			if (result > 0) {
				admin.refreshLogs();
			}
			break;		
		case 2:
			boolean status = (Boolean) msg.obj;
			if (!status) {
				Toast.makeText(
						admin.getApplication(),
						admin.getResources()
								.getString(R.string.str_query_failed), Toast.LENGTH_LONG)
						.show();
			}
			break;
		}
	}
}
