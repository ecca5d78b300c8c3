/*
 * Opens ActivitySetDeviceScheduleDetail for the tapped schedule item, passing only its id under
 * the key "scheduleID".
 */
package com.smarthome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torvelin.model.AlarmSchedule;

class SceneScheduleItemDetailClickListener implements View.OnClickListener {
    final ActivitySetSceneSchedule activity;

    SceneScheduleItemDetailClickListener(ActivitySetSceneSchedule activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The view must be a ScheduleItemView whose tag is the AlarmSchedule; a null tag does
        // nothing.
        AlarmSchedule schedule = (AlarmSchedule) ((ScheduleItemView) view).getTag();
        if (schedule != null) {
            Intent intent = new Intent();
            intent.setClass(this.activity, ActivitySetDeviceScheduleDetail.class);
            Bundle bundle = new Bundle();
            bundle.putInt("scheduleID", schedule.getId());
            intent.putExtras(bundle);
            // The screen is started for a result with request code 0, so its answer comes back
            // through this activity's onActivityResult.
            this.activity.startActivityForResult(intent, 0);
        }
    }
}
