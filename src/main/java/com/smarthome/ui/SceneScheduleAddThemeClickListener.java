package com.smarthome.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens the new-schedule screen for the device; request 1 reloads the list on return.
 */
class SceneScheduleAddThemeClickListener implements View.OnClickListener {
    final ActivitySetSceneSchedule activity;

    SceneScheduleAddThemeClickListener(ActivitySetSceneSchedule activitySetSceneSchedule) {
        this.activity = activitySetSceneSchedule;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, ActivitySetDeviceScheduleNewAdd.class);
        intent.putExtra("deviceID", this.activity.deviceId);
        this.activity.startActivityForResult(intent, 1);
    }
}
