/*
 * Ends a send on the main thread: every message dismisses sendingDialog, which also stops any loop
 * polling its isShowing. Code 1 then shows a success toast, and code 2, including timeouts, shows
 * a failure toast.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;

class SendLaterHandler extends Handler {
		private final ActivitySendLater activity;
	    
		SendLaterHandler(ActivitySendLater activity) {
	    	this.activity = activity;
	    }
		@Override
		public void handleMessage(Message msg) {
			if (activity.sendingDialog.isShowing()) {
				activity.sendingDialog.dismiss();
			}
			
			switch (msg.what) {
			case 1:				
				Toast.makeText(activity, activity.getResources().getString(
						R.string.str_send_success), Toast.LENGTH_SHORT).show();

				break;
			case 2:
				Toast.makeText(activity, activity.getResources().getString(
						R.string.str_send_fail), Toast.LENGTH_SHORT).show();
				break;

			// Other codes only close the dialog.
			default:
				break;
			}

			super.handleMessage(msg);

		}
}
