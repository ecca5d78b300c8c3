/*
 * Click handler that only removes, through the activity, the dialog whose id it was built with.
 */
package com.smarthome.ui;

import android.view.View;

class DismissDialogClickListener4 implements View.OnClickListener {
    final ActivitySurroundings activity;
    private final int dialogId;
    DismissDialogClickListener4(ActivitySurroundings activity, int dialogId) {
        super();
        this.activity = activity;
        this.dialogId = dialogId;
    }
    public void onClick(View view) {
        activity.removeDialog(this.dialogId);
    }
}
