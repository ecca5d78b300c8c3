/*
 * Handles creation results for the electrical activity. What 1 dismisses the progress dialog and,
 * on a true result, refreshes the device controller; otherwise it toasts a failure. What 2 only
 * toasts that failure. Case 1 needs progressDialog to be non-null.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;

class ElectricalHandler extends Handler 
{
	final ActivityElectrical activity;

	ElectricalHandler(ActivityElectrical activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1:
				if (this.activity.progressDialog.isShowing()) {
					this.activity.progressDialog.dismiss();
				}

				boolean result = ((Boolean) msg.obj).booleanValue();

				if (result)
				{
					activity.app.getConnection().deviceController.refresh();
				}
				else
				{
					Toast.makeText(this.activity.app, this.activity.getResources().getString(R.string.str_create_failed), Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				Toast.makeText(this.activity, this.activity.getResources().getString(R.string.str_create_failed), Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
