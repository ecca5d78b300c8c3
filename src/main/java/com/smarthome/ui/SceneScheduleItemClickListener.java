/*
 * Toggles a schedule row in or out of the delete selection when tapped. The row's ScheduleHolder
 * flips its checked flag, and the schedule is added to or removed from pendingDeletes by id. The
 * row's background, its three text colors and the selected-count label are then updated to match.
 */
package com.smarthome.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.linxee.smarthome.R;
import com.torvelin.adapter.ScheduleHolder;
import com.torvelin.model.AlarmSchedule;

import java.util.Iterator;

class SceneScheduleItemClickListener implements AdapterView.OnItemClickListener {
    final ActivitySetSceneSchedule activity;

    SceneScheduleItemClickListener(ActivitySetSceneSchedule activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        boolean flag;
        ScheduleHolder holder = (ScheduleHolder) view.getTag();
        if (holder.isChecked()) {
            flag = false;
        } else {
            flag = true;
        }
        // flag is true when the row was unchecked and is now being selected.
        if (flag) {
            holder.setChecked(Boolean.valueOf(flag));
            // From here flag means the schedule's id is not yet in pendingDeletes, so selecting a
            // schedule already listed adds no duplicate.
            flag = true;

            Iterator iterator = this.activity.pendingDeletes.iterator();
            while (iterator.hasNext()) {
                if (((AlarmSchedule) iterator.next()).getId() == holder.getSchedule().getId()) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                this.activity.pendingDeletes.add(holder.getSchedule());
            }

            view.setBackgroundResource(R.drawable.i_bg_item_check);
            holder.onTimeView.setTextColor(Color.WHITE);
            holder.offTimeView.setTextColor(Color.WHITE);
            holder.scheduleView.setTextColor(Color.WHITE);
            // The label is the st_selected text followed by the list size, so it ends in 3 after
            // three distinct schedules are marked.
            this.activity.numsText.setText(this.activity.getResources().getString(R.string.st_selected) + this.activity.pendingDeletes.size());
            return;
        }
        holder.setChecked(Boolean.valueOf(flag));

        Iterator iterator2 = this.activity.pendingDeletes.iterator();
        while (iterator2.hasNext()) {
            AlarmSchedule target = (AlarmSchedule) iterator2.next();
            if (target.getId() == holder.getSchedule().getId()) {
                // The break right after remove keeps the iterator from advancing over the changed
                // list; only the first entry with that id is removed.
                this.activity.pendingDeletes.remove(target);
                break;
            }
        }
        view.setBackgroundResource(R.drawable.i_bg_item_normal);
        // Unselected rows return to rgb(88, 93, 111) text on the normal background.
        holder.onTimeView.setTextColor(Color.rgb(88, 93, 111));
        holder.offTimeView.setTextColor(Color.rgb(88, 93, 111));
        holder.scheduleView.setTextColor(Color.rgb(88, 93, 111));
        this.activity.numsText.setText(this.activity.getResources().getString(R.string.st_selected) + this.activity.pendingDeletes.size());
    }
}
