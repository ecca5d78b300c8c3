/*
 * Starts deleting the selected schedules. With at least one item selected, it shows the progress
 * text and runs ScheduleDeleteRunnable on a new thread kept in workerThread, which lets
 * ScheduleHandler interrupt it on timeout. With nothing selected, it only shows a toast.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.Toast;

import com.linxee.smarthome.R;

class ScheduleDeleteClickListener implements View.OnClickListener {
    final ActivitySetDeviceSchedule schedule;

    ScheduleDeleteClickListener(ActivitySetDeviceSchedule activity)
    {
        schedule = activity;
    }

    public void onClick(View view)
    {
        if(schedule.selectedItems.size() > 0)
        {
            String s = schedule.getResources().getString(R.string.str_deleteing_schedule);
            schedule.showProgress(s);
            schedule.workerThread = new Thread(new ScheduleDeleteRunnable(this));
            schedule.workerThread.start();
        } else
        {
            Toast.makeText(schedule, schedule.getResources().getString(R.string.str_select_schedule_del), Toast.LENGTH_SHORT).show();
        }
    }
}
