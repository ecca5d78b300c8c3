/*
 * Consumes every long press on the views it is attached to by returning true, so no click fires
 * after the long press.
 */
package com.smarthome.ui;

import android.view.View;

class SceneScheduleLongClickListener implements View.OnLongClickListener {
    final ActivitySetSceneSchedule activity;

    SceneScheduleLongClickListener(ActivitySetSceneSchedule activity) {
        this.activity = activity;
    }

    public boolean onLongClick(View view) {
        return true;
    }
}
