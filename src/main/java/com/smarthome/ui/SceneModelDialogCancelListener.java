/*
 * Dismisses dialog id 0, the same dialog SceneNameSaveListener removes after a save, without
 * sending any request.
 */
package com.smarthome.ui;

import android.view.View;

class SceneModelDialogCancelListener implements View.OnClickListener {
    final ActivitySetSceneModelNewAdd activity;

    SceneModelDialogCancelListener(ActivitySetSceneModelNewAdd activitySetSceneModelNewAdd) {
        this.activity = activitySetSceneModelNewAdd;
    }

    public void onClick(View view) {
        this.activity.removeDialog(0);
    }
}
