/*
 * Closes the type dialog of ActivitySetAppliancesEdit by removing managed dialog 2, the id
 * TypeConfirmClickListener also uses.
 */
package com.smarthome.ui;

import android.view.View;

// 修改类型弹窗的"取消"按钮
class DismissTypeDialogClickListener implements View.OnClickListener {
    final ActivitySetAppliancesEdit activity;

    DismissTypeDialogClickListener(ActivitySetAppliancesEdit activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.removeDialog(2);
    }
}
