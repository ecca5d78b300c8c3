/*
 * Applies the results of scene edit requests to an ActivitySetSceneModelEdit, choosing by
 * msg.what. Each code closes updateDialog or deleteDialog, then may show a failure toast, refresh
 * the name labels or reload the device list. Codes 0, 2, 4 and 5 cast msg.obj to Boolean, so their
 * senders must attach one. Code 3 needs none.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;

import java.lang.ref.WeakReference;

class SceneModelEditHandler extends Handler {
    WeakReference activityRef;

    SceneModelEditHandler(ActivitySetSceneModelEdit activity) {
        this.activityRef = new WeakReference(activity);
    }

    public void handleMessage(Message msg) {
        // The activity is held weakly so a queued message does not keep a closed screen alive.
        // Once the activity is collected, messages are dropped.
        ActivitySetSceneModelEdit activity = (ActivitySetSceneModelEdit) this.activityRef.get();
        if (activity == null) {
            return;
        }
        boolean valid;
        switch (msg.what) {
            case 0:
                if (activity.updateDialog != null) {
                    activity.updateDialog.cancel();
                }
                valid = ((Boolean) msg.obj).booleanValue();
                if (!valid) {
                    Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.st_updatefail), Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // On success both labels are refilled from activity.scene, so that object must
                    // already carry the current name.
                    activity.nameText.setText(activity.scene.getName());
                    activity.titleText.setText("< " + activity.scene.getName());
                    return;
                }
            case 2:
                if (activity.deleteDialog != null) {
                    activity.deleteDialog.cancel();
                }
                valid = ((Boolean) msg.obj).booleanValue();
                // Only success reloads the devices; a false result just closes the dialog and
                // shows no toast.
                if (valid) {
                    activity.refreshDevices();
                    return;
                }
                return;
            case 3:
                if (activity.deleteDialog != null) {
                    activity.deleteDialog.cancel();
                }
                // Code 3 reloads without reading any result flag.
                activity.refreshDevices();
                return;
            case 4:
                if (activity.updateDialog != null) {
                    activity.updateDialog.cancel();
                }
                valid = ((Boolean) msg.obj).booleanValue();
                if (!valid) {
                    Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.st_updatefail), Toast.LENGTH_LONG).show();
                    return;
                }
                return;
            case 5:
                if (activity.deleteDialog != null) {
                    activity.deleteDialog.cancel();
                }
                valid = ((Boolean) msg.obj).booleanValue();
                if (!valid) {
                    // On failure the running worker thread is interrupted, which ends any sleep it
                    // is in. The device list is reloaded in both cases.
                    if (activity.workerThread != null) {
                        activity.workerThread.interrupt();
                    }
                    Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.st_updatefail), Toast.LENGTH_LONG).show();
                }
                activity.refreshDevices();
                return;
            default:
                return;
        }
    }
}
