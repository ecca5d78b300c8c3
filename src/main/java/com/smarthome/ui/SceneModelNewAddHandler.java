/*
 * Dispatches on msg.what. Code 0 refreshes the name labels, code 3 redraws the view, and codes 4
 * to 6 close the second wait dialog and reload devices. SceneModelNewAddTimeoutTask1 posts code 2
 * with false, SceneModelNewAddTimeoutTask posts code 6 with false, and SceneDeviceSyncTask posts
 * codes 4 and 5.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;

import java.lang.ref.WeakReference;

/**
 * Turns results into screen changes for the new-scene screen. The activity is held through a weak
 * reference, and messages are ignored once it has been collected.
 */
class SceneModelNewAddHandler extends Handler {
    WeakReference activityRef;

    SceneModelNewAddHandler(ActivitySetSceneModelNewAdd activity) {
        this.activityRef = new WeakReference(activity);
    }

    public void handleMessage(Message msg) {
        ActivitySetSceneModelNewAdd activity = (ActivitySetSceneModelNewAdd) this.activityRef.get();
        if (activity == null) {
            return;
        }
        // waitDialog is closed before the switch for every message, so any result also ends the
        // first wait.
        if (activity.waitDialog != null) {
            activity.waitDialog.cancel();
        }
        boolean valid;
        switch (msg.what) {
            case 0:
                valid = ((Boolean) msg.obj).booleanValue();
                if (!valid) {
                    Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.st_updatefail), Toast.LENGTH_LONG).show();
                    return;
                } else {
                    activity.nameText.setText(activity.scene.getName());
                    activity.titleText.setText("< " + activity.scene.getName());
                    return;
                }
            case 2:
                if (activity.waitDialog != null) {
                    activity.waitDialog.cancel();
                }
                // Code 2 only reports failure; a true flag changes nothing on screen.
                valid = ((Boolean) msg.obj).booleanValue();
                if (!valid) {
                    Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.st_updatefail), Toast.LENGTH_LONG).show();
                    return;
                }
                return;
            case 3:
                valid = ((Boolean) msg.obj).booleanValue();
                // A true flag redraws the view; failure here uses the short toast instead of the
                // long one.
                if (valid) {
                    activity.refreshView();
                    return;
                } else {
                    Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.st_updatefail), Toast.LENGTH_SHORT).show();
                    return;
                }
            case 4:
                if (activity.secondWaitDialog != null) {
                    activity.secondWaitDialog.cancel();
                }
                // Only a true flag reloads the devices. SceneDeviceSyncTask sends true after
                // removals alone and false when nothing changed.
                valid = ((Boolean) msg.obj).booleanValue();
                if (valid) {
                    activity.reloadDevices();
                    return;
                }
                return;
            case 5:
                if (activity.secondWaitDialog != null) {
                    activity.secondWaitDialog.cancel();
                }
                // Code 5 reloads regardless of its flag. SceneDeviceSyncTask posts it when its
                // last pending device was already in the scene.
                activity.reloadDevices();
                return;
            case 6:
                if (activity.secondWaitDialog != null) {
                    activity.secondWaitDialog.cancel();
                }
                valid = ((Boolean) msg.obj).booleanValue();
                // A false flag from the timeout task interrupts worker, ending any sleep it is in.
                // The devices reload in both cases.
                if (!valid) {
                    if (activity.worker != null) {
                        activity.worker.interrupt();
                    }
                    Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.st_updatefail), Toast.LENGTH_LONG).show();
                }
                activity.reloadDevices();
                return;
            default:
                return;
        }
    }
}
