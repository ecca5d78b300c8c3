/*
 * Dismisses dialog id 1, the same dialog SceneNameConfirmListener removes after a rename, without
 * sending any request.
 */
package com.smarthome.ui;

import android.view.View;

class SceneModelDialogCancelListener1 implements View.OnClickListener {
    final ActivitySetSceneModelNewAdd activity;

    SceneModelDialogCancelListener1(ActivitySetSceneModelNewAdd activitySetSceneModelNewAdd) {
        this.activity = activitySetSceneModelNewAdd;
    }

    public void onClick(View view) {
        this.activity.removeDialog(1);
    }
}
