/*
 * On click, calls the activity's openDeviceSettings and then removes the dialog whose id was given
 * at construction.
 */
package com.smarthome.ui;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final ActivitySurroundings activity;
    private final int dialogId;
    ConfirmClickListener(ActivitySurroundings activity, int dialogId) {
        super();
        this.activity = activity;
        this.dialogId = dialogId;
    }
    public void onClick(View view) {
        this.activity.openDeviceSettings();
        this.activity.removeDialog(this.dialogId);
    }
}
