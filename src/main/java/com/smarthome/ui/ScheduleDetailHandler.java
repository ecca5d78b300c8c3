/*
 * Handles save results for the schedule detail screen through a weak reference. what 1 carries the
 * Boolean result of a save: success clears the status listener, returns result 0 and finishes the
 * screen, while failure shows a toast. what 2 comes from ScheduleDetailTimeoutRunnable with false
 * and shows a toast. Both codes cancel the progress dialog first; other codes are ignored and
 * leave the dialog open.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.callback2.FlagCallback;

import java.lang.ref.WeakReference;

class ScheduleDetailHandler extends Handler {

	WeakReference detailRef;
	
	ScheduleDetailHandler(ActivitySetDeviceScheduleDetail detail) {
		detailRef = new WeakReference(detail);
	}
	
    public void handleMessage(Message message)
    {
    	ActivitySetDeviceScheduleDetail detail = (ActivitySetDeviceScheduleDetail)detailRef.get();
    	if (detail == null)
    		return;
        switch(message.what)
        {
	        case 1:
	            if (detail.progressDialog != null)
	                detail.progressDialog.cancel();
	            if (((Boolean)message.obj).booleanValue())
	            {
	                // session may be null here, so the listener is cleared only when a session
	                // exists.
	                if (detail.session != null)
	                    detail.session.syncManager.setStatusListener(null);
	                detail.setResult(0, detail.getIntent());
	                detail.finish();
	            } else
	            {
	                Toast.makeText(detail.getApplication(), detail.getResources().getString(R.string.str_change_failed), Toast.LENGTH_SHORT).show();
	            }
	            break;
	
	        case 2:
	            if (detail.progressDialog != null)
	                detail.progressDialog.cancel();
	            if(((Boolean)message.obj).booleanValue() != true)
	            {
	                Toast.makeText(detail.getApplication(), (new StringBuilder(String.valueOf(detail.getResources().getString(R.string.str_change_failed)))).append("\uFF01").toString(), Toast.LENGTH_LONG).show();
	            }
	            break;
        }
    }
}
