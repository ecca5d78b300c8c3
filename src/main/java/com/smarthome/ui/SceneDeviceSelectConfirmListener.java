/*
 * Takes the devices checked in deviceDialog as the scene's full new device set, then starts the
 * worker that applies that set.
 */
package com.smarthome.ui;

import android.view.View;

import com.torvelin.model.Rect;

import java.util.Iterator;

class SceneDeviceSelectConfirmListener implements View.OnClickListener {
    final ActivitySetSceneModelNewAdd activity;

    SceneDeviceSelectConfirmListener(ActivitySetSceneModelNewAdd activitySetSceneModelNewAdd) {
        this.activity = activitySetSceneModelNewAdd;
    }

    public void onClick(View view) {
        Iterator it = this.activity.deviceDialog.getSelectedDevices().iterator();
        // pendingDeletes is cleared and refilled before startWorker runs, because
        // SceneDeviceSyncTask compares it against sceneDevices to decide which entries to add and
        // which to remove.
        this.activity.pendingDeletes.clear();
        while (it.hasNext()) {
            this.activity.pendingDeletes.add((Rect) it.next());
        }
        // The selection dialog closes and the second wait dialog opens before the worker starts.
        this.activity.removeDialog(3);
        this.activity.showSecondWaitDialog();
        this.activity.startWorker();
    }
}
