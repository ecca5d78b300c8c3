/*
 * Handles the results of closing the registration window on the UI thread, reaching the activity
 * through a weak reference so a queued message does not keep it alive. Message -3 marks a
 * timed-out wait and -1 carries the close result. Both cancel the progress dialog, report a
 * failure by toast (and, for -1, by log), then call closeWindow; other what values are ignored.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;

import java.lang.ref.WeakReference;

class CloseWindowHandler extends Handler
{

	WeakReference windowRef;//创建弱引用
	
	CloseWindowHandler(ActivityDeviceRegisterTimeWindow activity) 
	{
		windowRef = new WeakReference(activity); 
	}

	@Override
	public void handleMessage(Message msg) 
	{

		ActivityDeviceRegisterTimeWindow window = (ActivityDeviceRegisterTimeWindow) windowRef.get();

		// the activity may already be gone
		if(window == null)
			return;

		switch (msg.what)
		{
			case -3:

				if(window.progressDialog!=null)
				{
					window.progressDialog.cancel();
				}

				// msg.obj must be a Boolean here; a null or a value of another type would throw
				// when cast and unboxed.
				boolean isSyncSuccess = (Boolean)msg.obj;

				if(!isSyncSuccess)
				{
					Toast.makeText(window.getApplication(),window.getResources().getString(R.string.str_close_window_failed_checknet), Toast.LENGTH_LONG).show();
				}

				window.closeWindow();

				break;
			case -1:
				
				if(window.progressDialog!=null)
				{
					window.progressDialog.cancel();
				}
				
				boolean status = (Boolean)msg.obj;
				if(status)
				{
					window.writeLog(window.getResources().getString(R.string.str_close_window));
				}
				else
				{
					window.writeLog(window.getResources().getString(R.string.str_close_window_failed));
					
					Toast.makeText(window.getApplication(), window.getResources().getString(R.string.str_close_window_failed), Toast.LENGTH_LONG).show();
				}

				window.closeWindow();

			break;
		}
	}
}
