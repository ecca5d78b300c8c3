/*
 * Leaves the schedule screen. It first sets the sync manager's status listener to null, then
 * returns result code 0 with the screen's own intent, then finishes the activity.
 */
package com.smarthome.ui;

import android.view.View;

import com.torvelin.callback2.FlagCallback;

class ScheduleCancelClickListener implements View.OnClickListener {
    final ActivitySetDeviceSchedule schedule;

    ScheduleCancelClickListener(ActivitySetDeviceSchedule activity)
    {
        schedule = activity;
    }

    public void onClick(View view)
    {
        schedule.session.syncManager.setStatusListener(null);
        schedule.setResult(0, schedule.getIntent());
        schedule.finish();
    }
}
