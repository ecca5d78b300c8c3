/*
 * Closes the type dialog of ActivitySetAppliancesNewAdd by removing managed dialog 2, which
 * NewApplianceTypeConfirmClickListener also removes.
 */
package com.smarthome.ui;

import android.view.View;

// 新建设备类型弹窗的"取消"按钮
class DismissNewApplianceTypeClickListener implements View.OnClickListener {
    final ActivitySetAppliancesNewAdd activity;

    DismissNewApplianceTypeClickListener(ActivitySetAppliancesNewAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.removeDialog(2);
    }
}
