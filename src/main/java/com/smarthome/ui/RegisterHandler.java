/*
 * Handles registration-window results for the register activity, held by weak reference so a
 * queued message does not keep it alive. Every message first cancels the progress dialog. What 0
 * with true starts the time-window activity and logs the opening; with false it logs and toasts
 * the failure. What 3 with false, as RegisterTimeoutRunnable sends on timeout, asks the user to
 * check the network.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;

import java.lang.ref.WeakReference;

class RegisterHandler extends Handler 
{
	
	WeakReference registerRef;//创建弱引用
	
	RegisterHandler(ActivityDeviceRegister activity) 
	{
		registerRef = new WeakReference(activity); 
	}

@Override
public void handleMessage(Message msg) {
	
	ActivityDeviceRegister register = (ActivityDeviceRegister) registerRef.get();

	// the activity may already be gone
	if(register==null)
		return;

	if(register.progressDialog!=null)
	{
		register.progressDialog.cancel();
	}

	switch(msg.what)
	{
		case 0:
			
			boolean status = (Boolean)msg.obj;
			if(status)
			{
				Intent intent = new Intent();
				intent.setClass(register, ActivityDeviceRegisterTimeWindow.class);
				register.startActivity(intent);	
				register.writeLog(register.getResources().getString(R.string.str_open_window));
			}
			else
			{
				register.writeLog(register.getResources().getString(R.string.str_open_window_failed));
				
				Toast.makeText(register.getApplication(), register.getResources().getString(R.string.str_open_window_failed), Toast.LENGTH_LONG).show();
			}

			break;

			
		case 3:
			
			boolean isSyncSuccess = (Boolean)msg.obj;
			
			if(!isSyncSuccess)
			{
				Toast.makeText(register.getApplication(),register.getResources().getString(R.string.str_open_window_failed_checknet), Toast.LENGTH_LONG).show();
			}

			break;
	}
}
}
