/*
 * Starts deleting the schedules marked in pendingDeletes on a new worker thread. When none are
 * marked, it shows a toast asking for a selection instead.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.Toast;

import com.linxee.smarthome.R;

class SceneScheduleDeleteClickListener implements View.OnClickListener {
    final ActivitySetSceneSchedule activity;

    SceneScheduleDeleteClickListener(ActivitySetSceneSchedule activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (this.activity.pendingDeletes.size() > 0) {
            this.activity.showProgress(this.activity.getResources().getString(R.string.st_isdeleteshedule));
            // The thread is kept in activity.worker so SceneScheduleHandler can interrupt it when
            // SceneScheduleTimeoutTask reports a timeout.
            this.activity.worker = new Thread(new SceneScheduleDeleteTask(this));
            this.activity.worker.start();
            return;
        }
        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.st_selectdeleteschedule), Toast.LENGTH_SHORT).show();
    }
}
