/*
 * Applies results to the schedule list screen through a weak reference. what 1 is a toggle result,
 * 2 is a delete result, and 3 is a timeout from ScheduleTimeoutRunnable. what 4 drives the
 * deletion progress: arg1 0 comes from ScheduleDeleteRunnable and arg1 -1 from
 * ScheduleDeleteTimeoutRunnable. Boolean payloads mark success.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.adapter.ScheduleAdapter;
import com.torvelin.model.AlarmSchedule;

import java.lang.ref.WeakReference;

class ScheduleHandler extends Handler
{
    WeakReference scheduleRef;
    
    ScheduleHandler(ActivitySetDeviceSchedule activity)
    {
    	scheduleRef = new WeakReference(activity);
    }

    public void handleMessage(Message message)
    {
    	ActivitySetDeviceSchedule schedule = (ActivitySetDeviceSchedule)scheduleRef.get();
    	if (schedule == null)
    	    return;
        switch(message.what)
        {
	        case 1:
	            if (schedule.progressDialog != null)
	                schedule.progressDialog.cancel();
	            if (((Boolean)message.obj).booleanValue())
	            {
	                // currentItem is set by ScheduleToggleClickListener, which reverted the button
	                // before sending. On success the handler flips the model's open flag and the
	                // button to the state the user chose.
	                if (schedule.currentItem != null)
	                {
	                    AlarmSchedule alarmschedule = (AlarmSchedule)schedule.currentItem.getTag();
	                    if (alarmschedule.isScheduleOpen())
	                    {
	                        alarmschedule.setScheduleOpen(false);
	                        schedule.currentItem.setToggleButtonCheck(false);
	                    } else
	                    {
	                        alarmschedule.setScheduleOpen(true);
	                        schedule.currentItem.setToggleButtonCheck(true);
	                    }
	                }
	            } else
	            {
	                Toast.makeText(schedule.getApplication(), schedule.getResources().getString(R.string.str_change_failed), Toast.LENGTH_SHORT).show();
	            }
	            break;
	
	        case 2:
	            if (schedule.messageDialog != null)
	                schedule.messageDialog.cancel();
	            if (((Boolean)message.obj).booleanValue())
	            {
	                // On success the selection is reset, schedules are reloaded from scheduleRepo
	                // for deviceId, and a new adapter is stored in the static scheduleAdapter
	                // field.
	                schedule.selectedItems.clear();
	                schedule.numsText.setText(schedule.getResources().getString(R.string.str_0_selected));
	                // clear() empties the old list object before the field points at the reloaded
	                // list.
	                if (schedule.schedules != null)
	                    schedule.schedules.clear();
	                schedule.schedules = schedule.scheduleRepo.getSchedulesByDeviceId(schedule.deviceId);
	                ScheduleAdapter scheduleadapter = new ScheduleAdapter(schedule, schedule.schedules, schedule.selectedItems);
	                ActivitySetDeviceSchedule.scheduleAdapter = scheduleadapter;
	                schedule.listView.setAdapter(ActivitySetDeviceSchedule.scheduleAdapter);
	            } else
	            {
	                Toast.makeText(schedule.getApplication(), schedule.getResources().getString(R.string.str_change_failed), Toast.LENGTH_LONG).show();
	            }
	            break;
	
	        case 3:
	            if (schedule.progressDialog != null)
	                schedule.progressDialog.cancel();
	            if (((Boolean)message.obj).booleanValue() != true)
	            {
	                Toast.makeText(schedule.getApplication(), schedule.getResources().getString(R.string.str_check_net), Toast.LENGTH_LONG).show();
	            }
	            break;
	
	        case 4:
	        	// Each item's progress message resets dialogState, so the timeout restarts for
	        	// every schedule deleted.
	        	if (message.arg1 == 0) {
		            schedule.dialogState = 0;
		            schedule.showProgress(message.obj.toString());
	        	} else if (message.arg1 == -1) {
	                if (schedule.messageDialog != null)
	                    schedule.messageDialog.cancel();
	                // The interrupt breaks the worker out of its wait for removed.
	                if (schedule.workerThread != null)
	                    schedule.workerThread.interrupt();
	                Toast.makeText(schedule.getApplication(), schedule.getResources().getString(R.string.str_check_net), Toast.LENGTH_LONG).show();
	        	}
	            break;
        }
    }
}
