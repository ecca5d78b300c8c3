/*
 * Cancel button of the rename dialog: removeDialog(1) discards that managed dialog, so the next
 * time it is shown it is rebuilt.
 */
package com.smarthome.ui;

import android.view.View;

// 改名弹窗的"取消"按钮
class DismissDialogClickListener3 implements View.OnClickListener {
    final ActivitySetAppliancesEdit activity;

    DismissDialogClickListener3(ActivitySetAppliancesEdit activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.removeDialog(1);
    }
}
