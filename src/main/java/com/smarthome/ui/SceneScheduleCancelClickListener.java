/*
 * Leaves the schedule screen with result code 0, which equals Activity.RESULT_CANCELED. It first
 * detaches the status listener from syncManager.
 */
package com.smarthome.ui;

import android.view.View;

import com.torvelin.callback2.FlagCallback;

class SceneScheduleCancelClickListener implements View.OnClickListener {
    final ActivitySetSceneSchedule activity;

    SceneScheduleCancelClickListener(ActivitySetSceneSchedule activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.service.syncManager.setStatusListener(null);
        this.activity.setResult(0, this.activity.getIntent());
        this.activity.finish();
    }
}
