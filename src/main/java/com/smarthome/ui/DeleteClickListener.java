/*
 * Delete button handler: a device is removed only when the activity's deviceFault flag is set.
 * Otherwise a long toast shows st_onlyfailcandelete.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.Toast;

import com.linxee.smarthome.R;

class DeleteClickListener implements View.OnClickListener {
    final ActivitySurroundings activity;
    private final int dialogId;
    DeleteClickListener(ActivitySurroundings activity, int dialogId) {
        super();
        this.activity = activity;
        this.dialogId = dialogId;
    }
    public void onClick(View view) {
        if (activity.deviceFault) {
            // For a camera this shows dialog -4 and clears isCamera instead of deleting, leaving
            // this dialog open. Any other device is deleted and this dialog is removed.
            if (activity.isCamera) {
                activity.showDialog(-4);
                activity.isCamera = false;
            } else {
                activity.deleteDevice();
                activity.removeDialog(this.dialogId);
            }
        } else {
            Toast.makeText(activity, this.activity.getResources().getString(R.string.st_onlyfailcandelete), Toast.LENGTH_LONG).show();
        }

    }
}
