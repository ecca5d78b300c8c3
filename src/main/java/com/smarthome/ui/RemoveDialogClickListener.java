package com.smarthome.ui;

import android.view.View;

/**
 * Reusable click handler that removes the home-activity managed dialog whose ID it was built with,
 * so one class can serve several dialogs.
 */
class RemoveDialogClickListener implements View.OnClickListener {

    private final int dialogId;
    final ActivityHome activity;

    RemoveDialogClickListener(ActivityHome activity, int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    public void onClick(View v) {
        activity.removeDialog(dialogId);
    }
}
