/*
 * Deletes the marked schedules one at a time from a worker thread. For each one it posts a
 * progress message, sends a delete request keyed by the schedule's ID, then waits until deleteDone
 * turns true before moving on.
 */
package com.smarthome.ui;

import android.os.Message;

import com.linxee.smarthome.R;
import com.torvelin.model.AlarmSchedule;

class SceneScheduleDeleteTask implements Runnable {
    final SceneScheduleDeleteClickListener deleteClickListener;

    SceneScheduleDeleteTask(SceneScheduleDeleteClickListener sceneScheduleDeleteClickListener) {
        this.deleteClickListener = sceneScheduleDeleteClickListener;
    }

    public void run() {
        try {
            // deleteIndex stays -1 until the first request, then holds the index of the schedule
            // in flight.
            this.deleteClickListener.activity.deleteIndex = -1;
            for (int i = 0; i < this.deleteClickListener.activity.pendingDeletes.size(); i++) {
                AlarmSchedule schedule = (AlarmSchedule) this.deleteClickListener.activity.pendingDeletes.get(i);
                Message message = new Message();
                message.what = 4;
                message.obj = this.deleteClickListener.activity.getResources().getString(R.string.st_isdeleteshedule);
                message.arg1 = 0;
                // Message 4 with arg1 0 makes SceneScheduleHandler reset progressState and show
                // the progress text, so the timeout count restarts for each schedule.
                this.deleteClickListener.activity.handler.sendMessage(message);
                this.deleteClickListener.activity.deleteIndex = i;
                this.deleteClickListener.activity.deleteDone = false;
                this.deleteClickListener.activity.deleteRequestId = this.deleteClickListener.activity.service.nextSequence();
                this.deleteClickListener.activity.service.syncManager.sendAltRequest(this.deleteClickListener.activity.deleteRequestId, "Schedule", new String[]{"ID"}, new Object[]{Integer.valueOf(schedule.getId())});
                // Polls once a second, and this class never sets deleteDone. An interrupt from
                // SceneScheduleHandler on timeout lands in the catch below, which ends the whole
                // batch and leaves the later schedules unsent.
                while (!this.deleteClickListener.activity.deleteDone) {
                    Thread.sleep(1000);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
