/*
 * Dismisses dialog id 3 without reading the selection, so pendingDeletes keeps whatever it held
 * before and no request is sent.
 */
package com.smarthome.ui;

import android.view.View;

class SceneDeviceSelectCancelListener implements View.OnClickListener {
    final ActivitySetSceneModelNewAdd activity;

    SceneDeviceSelectCancelListener(ActivitySetSceneModelNewAdd activitySetSceneModelNewAdd) {
        this.activity = activitySetSceneModelNewAdd;
    }

    public void onClick(View view) {
        this.activity.removeDialog(3);
    }
}
