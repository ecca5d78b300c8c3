/*
 * Deletes the selected schedules one at a time on a worker thread. For each item it posts what 4
 * with arg1 0, so ScheduleHandler shows the progress text and resets the timeout count. It then
 * records the index in removingIndex, clears removed, and sends a Schedule delete by ID. After
 * that it polls once per second until removed becomes true. The thread ends after the last item or
 * when it is interrupted.
 */
package com.smarthome.ui;

import android.os.Message;

import com.linxee.smarthome.R;
import com.torvelin.model.AlarmSchedule;

class ScheduleDeleteRunnable implements Runnable {
    final ScheduleDeleteClickListener listener;

    ScheduleDeleteRunnable(ScheduleDeleteClickListener scheduledeleteclicklistener)
    {
        listener = scheduledeleteclicklistener;
    }

    public void run()
    {
        try {
	        // -1 marks that no item is being removed yet.
	        listener.schedule.removingIndex = -1;
	        int counter = 0;
	        do {
	            if(counter >= listener.schedule.selectedItems.size())
	                break;
	            AlarmSchedule alarmschedule = (AlarmSchedule)listener.schedule.selectedItems.get(counter);
	            Message message = new Message();
	            message.what = 4;
	            message.obj = listener.schedule.getResources().getString(R.string.str_deleteing_schedule);
	            message.arg1 = 0;
	            listener.schedule.handler.sendMessage(message);
	            listener.schedule.removingIndex = counter;
	            // removed is cleared before the request so a flag left from the previous item
	            // cannot skip this wait.
	            listener.schedule.removed = false;
	            listener.schedule.removeRequestId = listener.schedule.session.nextSequence();
	            String s1 = "ID";
	            Integer integer = Integer.valueOf(alarmschedule.getId());
	            // The delete request carries only the ID key and uses the fresh removeRequestId.
	            listener.schedule.session.syncManager.sendAltRequest(listener.schedule.removeRequestId, "Schedule", new String[] {
	                s1
	            }, new Object[] {
	                integer
	            });
	            // Waits until the current deletion is marked done before the next one
	            do
	            {
	                // The thread leaves this wait only when removed turns true or when
	                // ScheduleHandler interrupts it on timeout.
	                if(listener.schedule.removed)
	                    break;
	                Thread.sleep(1000L);
	            } while(true);
	            counter = counter + 1;
	        } while(true);
        } catch (InterruptedException interruptedex) {
        	// An interrupt ends the whole loop, so items after the current one are never sent.
        	interruptedex.printStackTrace();
        }
    }
}
