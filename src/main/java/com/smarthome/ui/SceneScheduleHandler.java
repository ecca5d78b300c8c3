/*
 * Handles four codes. Code 1 confirms a schedule on/off toggle. Code 2 closes messageDialog and,
 * on success, clears the selection and reloads the list. Code 3 closes waitDialog and reports
 * failure. Code 4 drives the delete progress dialog: SceneScheduleDeleteTask sends it with arg1 0
 * and SceneScheduleTimeoutTask with arg1 -1.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.adapter.ScheduleAdapter;

import java.lang.ref.WeakReference;

/**
 * Turns results into screen changes for the scene schedule screen. The activity is held through a
 * weak reference, and messages are ignored once it has been collected.
 */
class SceneScheduleHandler extends Handler {
    WeakReference activityRef;

    SceneScheduleHandler(ActivitySetSceneSchedule activity) {
        this.activityRef = new WeakReference(activity);
    }

    public void handleMessage(Message msg) {
        ActivitySetSceneSchedule activity = (ActivitySetSceneSchedule) this.activityRef.get();
        if (activity == null) {
            return;
        }
        boolean valid;
        switch (msg.what) {
            case 1:
                if (activity.waitDialog != null) {
                    activity.waitDialog.cancel();
                }
                valid = ((Boolean) msg.obj).booleanValue();
                if (!valid) {
                    Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.st_updatefail), Toast.LENGTH_SHORT).show();
                    return;
                } else if (activity.selectedItem != null) {
                    if (activity.selectedItem.getToggleButtonCheck()) {
                        activity.selectedItem.setToggleButtonCheck(false);
                        return;
                    } else {
                        activity.selectedItem.setToggleButtonCheck(true);
                        return;
                    }
                } else {
                    return;
                }
            case 2:
                if (activity.messageDialog != null) {
                    activity.messageDialog.cancel();
                }
                valid = ((Boolean) msg.obj).booleanValue();
                if (valid) {
                    // The selection is cleared and the counter reset first, then the list is read
                    // again from scheduleRepo for deviceId.
                    activity.pendingDeletes.clear();
                    activity.numsText.setText(activity.getResources().getString(R.string.st_select0));
                    if (activity.scheduleList != null) {
                        // clear() empties the old list object before the field is pointed at the
                        // new one.
                        activity.scheduleList.clear();
                    }
                    activity.scheduleList = activity.scheduleRepo.getSchedulesByDeviceId(activity.deviceId);
                    // The new adapter is stored in a static field of the activity class and shares
                    // the same pendingDeletes list, so later taps keep filling the emptied list.
                    ActivitySetSceneSchedule.scheduleAdapter = new ScheduleAdapter(activity, activity.scheduleList, activity.pendingDeletes);
                    activity.listView.setAdapter(ActivitySetSceneSchedule.scheduleAdapter);
                    return;
                }
                Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.st_updatefail), Toast.LENGTH_LONG).show();
                return;
            case 3:
                if (activity.waitDialog != null) {
                    activity.waitDialog.cancel();
                }
                valid = ((Boolean) msg.obj).booleanValue();
                if (!valid) {
                    Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.st_updatefail), Toast.LENGTH_LONG).show();
                    return;
                }
                return;
            case 4:
                // arg1 0 comes before each delete request. progressState goes back to 0, and
                // msg.obj becomes the progress text.
                if (msg.arg1 == 0) {
                    activity.progressState = 0;
                    activity.showProgress(msg.obj.toString());
                    return;
                } else if (msg.arg1 == -1) {
                    if (activity.messageDialog != null) {
                        activity.messageDialog.cancel();
                    }
                    if (activity.worker != null) {
                        activity.worker.interrupt();
                    }
                    Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.st_updatefail), Toast.LENGTH_LONG).show();
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }
}
