/*
 * Runs off the UI thread to make the scene's stored devices match the user's pick. It first
 * removes each sceneDevices entry that has no match in pendingDeletes, then inserts each
 * pendingDeletes entry that has no match in sceneDevices. It sends one request at a time and waits
 * for deleteDone before sending the next. Entries match only when both scene id and device id are
 * equal. The outcome goes to activity.handler as message 4 or 5.
 */
package com.smarthome.ui;

import com.torvelin.model.Rect;

class SceneDeviceSyncTask implements Runnable {
    final ActivitySetSceneModelNewAdd activity;

    SceneDeviceSyncTask(ActivitySetSceneModelNewAdd activitySetSceneModelNewAdd) {
        this.activity = activitySetSceneModelNewAdd;
    }

    public void run() {
        try {
            boolean hasAdditions = false;
            boolean hasDeletions = false;
            String[] columns;
            Object[] values;
            // Remove scene entries that are no longer selected, waiting for each reply
            for (int i = 0; i < this.activity.sceneDevices.size(); i++) {
                // An entry with no matching scene id and device id pair in pendingDeletes is
                // removed by its own ID.
                boolean found = false;
                Rect target = (Rect) this.activity.sceneDevices.get(i);
                for (int j = 0; j < this.activity.pendingDeletes.size(); j++) {
                    if (((Rect) this.activity.pendingDeletes.get(j)).getSceneId() == target.getSceneId() && ((Rect) this.activity.pendingDeletes.get(j)).getDeviceId() == target.getDeviceId()) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    hasAdditions = true;
                    // progressState goes back to 0 for each request, so a timeout counter that
                    // reads it starts over per request.
                    this.activity.progressState = 0;
                    this.activity.deleteDone = false;
                    this.activity.deleteRequestId = this.activity.service.nextSequence();
                    columns = new String[]{"ID"};
                    values = new Object[]{target.getId()};
                    this.activity.service.syncManager.sendAltRequest(this.activity.deleteRequestId, "SceneDetail", columns, values);
                    // This blocks the worker and polls every 100 ms until deleteDone turns true.
                    // This class never sets the flag itself, so the wait ends only when other code
                    // sets it or the thread is interrupted.
                    while (!this.activity.deleteDone) {
                        Thread.sleep(100);
                    }
                }
            }
            // Insert newly selected devices that the scene does not contain yet
            for (int i = 0; i < this.activity.pendingDeletes.size(); i++) {
                boolean found = false;
                Rect target = (Rect) this.activity.pendingDeletes.get(i);
                for (int j = 0; j < this.activity.sceneDevices.size(); j++) {
                    if (((Rect) this.activity.sceneDevices.get(j)).getSceneId() == target.getSceneId() && ((Rect) this.activity.sceneDevices.get(j)).getDeviceId() == target.getDeviceId()) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    hasDeletions = true;
                    // deleteIndex records which pendingDeletes entry is in flight. Insert requests
                    // use lastDeleteRequestId, while removals use deleteRequestId.
                    this.activity.deleteIndex = i;
                    this.activity.progressState = 0;
                    this.activity.deleteDone = false;
                    this.activity.lastDeleteRequestId = this.activity.service.nextSequence();
                    columns = new String[]{"SceneID", "DeviceID", "Action"};
                    // Action is always sent as the fixed value 1.
                    values = new Object[]{target.getSceneId(), target.getDeviceId(), Integer.valueOf(1)};
                    this.activity.service.syncManager.sendObjectRequest(this.activity.lastDeleteRequestId, "SceneDetail", columns, values);
                    while (!this.activity.deleteDone) {
                        Thread.sleep(100);
                    }
                } else if (i == this.activity.pendingDeletes.size() - 1) {
                    this.activity.handler.obtainMessage(5, Boolean.valueOf(true)).sendToTarget();
                    return;
                }
            }
            // Message 4 is reached only when pendingDeletes is empty, because a non-empty list
            // either returns at message 5 or sets hasDeletions on its last entry. With removals,
            // message 4 carries true. With nothing to do, it carries false.
            if (hasDeletions || hasAdditions) {
                if (!(hasDeletions || !hasAdditions)) {
                    this.activity.handler.obtainMessage(4, Boolean.valueOf(true)).sendToTarget();
                }
                return;
            }
            this.activity.handler.obtainMessage(4, Boolean.valueOf(false)).sendToTarget();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
