/*
 * Closes the rename dialog of ActivitySetAppliancesNewAdd by removing managed dialog 1, the id
 * NewApplianceRenameClickListener removes on success.
 */
package com.smarthome.ui;

import android.view.View;

// 新建设备改名弹窗的"取消"按钮
class DismissNewApplianceRenameClickListener implements View.OnClickListener {
    final ActivitySetAppliancesNewAdd activity;

    DismissNewApplianceRenameClickListener(ActivitySetAppliancesNewAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.removeDialog(1);
    }
}
