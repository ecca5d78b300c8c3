/*
 * Handles result messages for the surroundings screen. Code 1 dismisses the progress dialog if it
 * is showing, then on a true result switches the main activity to the environment view and
 * otherwise shows str_create_failed. Code 2 only shows that same failure toast.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;

class SurroundingsMessageHandler extends Handler {
	final ActivitySurroundings activity;
	
	SurroundingsMessageHandler(ActivitySurroundings activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1:
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			
			if ((Boolean)msg.obj) {
				activity.app.getMainActivity().switchToEnvironment();
			} else {
				Toast.makeText(activity.app, activity.getResources().getString(R.string.str_create_failed), Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			Toast.makeText(activity, activity.getResources().getString(R.string.str_create_failed),Toast.LENGTH_SHORT).show();
			break;
		}//END SWITCH
	}
}
