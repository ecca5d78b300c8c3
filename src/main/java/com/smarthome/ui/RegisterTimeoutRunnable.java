/*
 * Counts seconds in the activity's pollCount while its progress dialog is showing. Once the count
 * exceeds AppConfig.timeoutSeconds, it sends message 3 with false to registerHandler and stops. It
 * sleeps between checks, so it must run off the UI thread.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class RegisterTimeoutRunnable implements Runnable
{
	final ActivityDeviceRegister activity;
	
	RegisterTimeoutRunnable(ActivityDeviceRegister activity) 
	{
		this.activity = activity;
	}

	public void run() 
	{
		try {
			while(this.activity.progressDialog.isShowing()) 
			{
				Thread.sleep(1000);
				activity.pollCount++;

				if (activity.pollCount > AppConfig.timeoutSeconds) {
					Message msg = new Message();
					msg.what = 3;
					msg.obj = false;
					activity.registerHandler.sendMessage(msg);
					return;
				}
			}

		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
