/*
 * Closes the naming dialog of ActivitySetAppliancesNewAdd; id 0 is the same dialog
 * NewApplianceNameConfirmClickListener removes after accepting a name.
 */
package com.smarthome.ui;

import android.view.View;

// 新建设备命名弹窗的"取消"按钮
class DismissNewApplianceDialogClickListener implements View.OnClickListener {
    final ActivitySetAppliancesNewAdd activity;

    DismissNewApplianceDialogClickListener(ActivitySetAppliancesNewAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.removeDialog(0);
    }
}
