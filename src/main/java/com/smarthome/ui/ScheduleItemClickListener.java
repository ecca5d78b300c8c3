/*
 * Toggles a row's selection in select mode. The checked state lives on the row's ScheduleHolder,
 * and selectedItems is kept in step by matching schedule ids. A checked row gets the check
 * background and white text, an unchecked row the normal background and grey text. The count label
 * is updated either way.
 */
package com.smarthome.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.linxee.smarthome.R;
import com.torvelin.adapter.ScheduleHolder;
import com.torvelin.model.AlarmSchedule;

import java.util.Iterator;
import java.util.List;

class ScheduleItemClickListener implements AdapterView.OnItemClickListener {
    final ActivitySetDeviceSchedule schedule;

    ScheduleItemClickListener(ActivitySetDeviceSchedule activity)
    {
        schedule = activity;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The row's tag must be a ScheduleHolder, or the cast throws.
        ScheduleHolder scheduleholder = (ScheduleHolder)view.getTag();
        if(scheduleholder.isChecked())
        {
            scheduleholder.setChecked(Boolean.valueOf(false));
            // Only the first entry with the same id is removed. Breaking right after remove()
            // avoids a ConcurrentModificationException from the for-each iterator.
            for(AlarmSchedule alarmschedule : (List<AlarmSchedule>)schedule.selectedItems)
            {
                if(alarmschedule.getId() == scheduleholder.getSchedule().getId())
                {
                    schedule.selectedItems.remove(alarmschedule);
                    break;
                }
            }
            view.setBackgroundResource(R.drawable.i_bg_item_normal);
            scheduleholder.onTimeView.setTextColor(Color.rgb(88, 93, 111));
            scheduleholder.offTimeView.setTextColor(Color.rgb(88, 93, 111));
            scheduleholder.scheduleView.setTextColor(Color.rgb(88, 93, 111));
            android.widget.TextView textview = schedule.numsText;
            // The label is the str_select text, then the count, then the str_ge text; with three
            // selected the count part is "3".
            String s = (new StringBuilder(String.valueOf(schedule.getResources().getString(R.string.str_select)))).append(schedule.selectedItems.size()).append(schedule.getResources().getString(R.string.str_ge)).toString();
            textview.setText(s);
        } else
        {
            scheduleholder.setChecked(Boolean.valueOf(true));
            boolean flag = false;
            // The id check keeps a schedule from being added twice when an entry with that id is
            // already in the list.
            Iterator iterator1 = schedule.selectedItems.iterator();
            do
            {
                if(!iterator1.hasNext())
                    break;
                AlarmSchedule alarmschedule1 = (AlarmSchedule)iterator1.next();
                if(alarmschedule1.getId() == scheduleholder.getSchedule().getId())
                {
                    flag = true;
                    break;
                }
            } while(true);
            if(!flag)
                schedule.selectedItems.add(scheduleholder.getSchedule());
            view.setBackgroundResource(R.drawable.i_bg_item_check);
            scheduleholder.onTimeView.setTextColor(Color.WHITE);
            scheduleholder.offTimeView.setTextColor(Color.WHITE);
            scheduleholder.scheduleView.setTextColor(Color.WHITE);
            android.widget.TextView textview1 = schedule.numsText;
            String s1 = (new StringBuilder(String.valueOf(schedule.getResources().getString(R.string.str_select)))).append(schedule.selectedItems.size()).append(schedule.getResources().getString(R.string.str_ge)).toString();
            textview1.setText(s1);
        }
    }
}
