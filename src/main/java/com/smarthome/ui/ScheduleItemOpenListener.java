/*
 * Opens the detail screen for a tapped row. It reads the AlarmSchedule from the tag, passes its id
 * as the "scheduleID" extra and starts the detail activity for a result with request code 0. A row
 * without a tag is ignored.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torvelin.model.AlarmSchedule;

class ScheduleItemOpenListener implements View.OnClickListener {
    final ActivitySetDeviceSchedule schedule;

    ScheduleItemOpenListener(ActivitySetDeviceSchedule activity)
    {
        schedule = activity;
    }

    public void onClick(View view)
    {
        // The view must be a ScheduleItemView, or the cast throws.
        AlarmSchedule alarmschedule = (AlarmSchedule)((ScheduleItemView)view).getTag();
        if(alarmschedule != null)
        {
            Intent intent = new Intent();
            intent.setClass(schedule, ActivitySetDeviceScheduleDetail.class);
            Bundle bundle = new Bundle();
            bundle.putInt("scheduleID", alarmschedule.getId());
            intent.putExtras(bundle);
            schedule.startActivityForResult(intent, 0);
        }
    }
}
