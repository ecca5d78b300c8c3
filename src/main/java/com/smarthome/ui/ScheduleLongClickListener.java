/*
 * A long press switches the schedule screen into select mode. Returning true consumes the event,
 * so no normal click follows it.
 */
package com.smarthome.ui;

import android.view.View;

class ScheduleLongClickListener implements View.OnLongClickListener {
    final ActivitySetDeviceSchedule schedule;

    ScheduleLongClickListener(ActivitySetDeviceSchedule activity)
    {
        schedule = activity;
    }

    public boolean onLongClick(View view)
    {
        schedule.enterSelectMode();
        return true;
    }
}
