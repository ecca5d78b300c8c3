/*
 * Handles a tap on a schedule row's toggle. It finds the row in contentLayout that owns the button
 * and stores it in currentItem. It then undoes the flip the button already made, shows the
 * operating dialog and sends an IsScheduleOpen update. ScheduleHandler flips the button on
 * success.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.ToggleButton;

import com.torvelin.model.AlarmSchedule;

class ScheduleToggleClickListener implements View.OnClickListener {
    final ActivitySetDeviceSchedule schedule;

    ScheduleToggleClickListener(ActivitySetDeviceSchedule activity)
    {
        schedule = activity;
    }

    public void onClick(View view)
    {
        ToggleButton togglebutton = (ToggleButton)view;
        int i = 0;
        do
        {
            if(i >= schedule.contentLayout.getChildCount())
                break;
            // Every child of contentLayout must be a ScheduleItemView, or the cast throws.
            ScheduleItemView scheduleitemview = (ScheduleItemView)schedule.contentLayout.getChildAt(i);
            if(scheduleitemview.getToggleButton() == togglebutton)
            {
                schedule.currentItem = scheduleitemview;
                break;
            }
            i++;
        } while(true);
        if(schedule.currentItem != null)
        {
            // The ToggleButton has already changed its checked state before onClick. Reverting it
            // keeps the old state visible until the result arrives.
            if(togglebutton.isChecked())
                togglebutton.setChecked(false);
            else
                togglebutton.setChecked(true);
            schedule.showOperatingDialog();
            AlarmSchedule alarmschedule = (AlarmSchedule)schedule.currentItem.getTag();
            schedule.deleteRequestId = schedule.session.nextSequence();
            String s1 = "IsScheduleOpen";
            Integer integer;
            // After the revert, isChecked holds the old state, so the opposite value is sent. For
            // example, tapping a schedule that is on flips the button off, the revert turns it
            // back on, and 0 is sent.
            if(togglebutton.isChecked())
                integer = Integer.valueOf(0);
            else
                integer = Integer.valueOf(1);
            // This sets IsScheduleOpen on the Schedule whose ID matches the row, under a fresh
            // deleteRequestId.
            schedule.session.syncManager.sendDualRequest(schedule.deleteRequestId, "Schedule", new String[] {
                s1
            }, new Object[] {
                integer
            }, new String[] {
                "ID"
            }, new Object[] {
                Integer.valueOf(alarmschedule.getId())
            });
        }
    }
}
