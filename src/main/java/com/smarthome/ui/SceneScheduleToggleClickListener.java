/*
 * Sends a request to switch a schedule on or off for this scene when its toggle is tapped, keeping
 * the button at its old state until SceneScheduleHandler confirms. It finds the ScheduleItemView
 * in contentLayout that owns the tapped button and records it as selectedItem. Then it updates the
 * SceneSchedule row for sceneId and the schedule, or inserts one if no row exists.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.ToggleButton;

import com.torvelin.model.AlarmSchedule;

class SceneScheduleToggleClickListener implements View.OnClickListener {
    final ActivitySetSceneSchedule activity;

    SceneScheduleToggleClickListener(ActivitySetSceneSchedule activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        int flag = 0;
        ToggleButton toggleButton = (ToggleButton) view;
        // Items are matched by identity of the button object, and the loop stops at the first item
        // holding it.
        for (int i = 0; i < this.activity.contentLayout.getChildCount(); i++) {
            ScheduleItemView child = (ScheduleItemView) this.activity.contentLayout.getChildAt(i);
            if (child.getToggleButton() == toggleButton) {
                this.activity.selectedItem = child;
                break;
            }
        }
        if (this.activity.selectedItem != null) {
            // A ToggleButton has already flipped itself when onClick runs, so this flips it back
            // to its pre-tap state. Handler code 1 flips it again on success.
            if (toggleButton.isChecked()) {
                toggleButton.setChecked(false);
            } else {
                toggleButton.setChecked(true);
            }
            this.activity.showOperatingDialog();
            AlarmSchedule schedule = (AlarmSchedule) this.activity.selectedItem.getTag();
            // One fresh updateRequestId serves whichever request is sent.
            this.activity.updateRequestId = this.activity.service.nextSequence();
            if (this.activity.sceneScheduleDao.isSceneScheduleExists(this.activity.sceneId, schedule.getId())) {
                String[] columnNames = {"IsScheduleOpen"};
                // isChecked now shows the old state, so a button checked before the tap sends 0
                // and an unchecked one sends 1.
                Object[] objArr = new Object[]{Integer.valueOf(toggleButton.isChecked() ? 0 : 1)};
                String[] whereValues = {"SceneID", "ScheduleID"};
                Object[] objArr2 = new Object[]{this.activity.sceneId, Integer.valueOf(schedule.getId())};
                this.activity.service.syncManager.sendDualRequest(this.activity.updateRequestId, "SceneSchedule", columnNames, objArr, whereValues, objArr2);
                return;
            }
            String[] columnNames = {"SceneID", "ScheduleID", "IsScheduleOpen"};
            Object[] objArr = new Object[3];
            objArr[0] = this.activity.sceneId;
            objArr[1] = Integer.valueOf(schedule.getId());
            // The insert path computes the same 0 or 1 through flag, which stays 0 when the button
            // is checked.
            if (!toggleButton.isChecked()) {
                flag = 1;
            }
            objArr[2] = Integer.valueOf(flag);
            this.activity.service.syncManager.sendObjectRequest(this.activity.updateRequestId, "SceneSchedule", columnNames, objArr);
        }
    }
}
