/*
 * Confirm button of the type dialog on ActivitySetAppliancesEdit. It reads the selected type label
 * and skips the request when that label equals originalType, ignoring case; otherwise it shows
 * progress and sends an update of the Type column for the appliance's row. ApplianceEditHandler's
 * case 1 is the branch that displays a changed type.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.model.DeviceType;

// 修改类型弹窗的"确定"按钮：向数据库发起类型更新请求
class TypeConfirmClickListener implements View.OnClickListener {
    final ActivitySetAppliancesEdit activity;

    TypeConfirmClickListener(ActivitySetAppliancesEdit activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.deviceInfo == null) {
            activity.removeDialog(2);
            return;
        }

        activity.pendingType = activity.typeDialog.getSelectedItem();
        // This runs before the empty check, so an empty selection with an empty originalType just
        // closes the dialog.
        if (activity.pendingType.equalsIgnoreCase(activity.originalType)) {
            activity.removeDialog(2);
            return;
        }

        // An empty selection shows a toast and leaves the dialog open.
        if (activity.pendingType.length() > 0) {
            activity.showProgress();
            DeviceType type = activity.typeFromString(activity.pendingType);
            activity.updateTypeRequestId = activity.session.nextSequence();
            String[] columns = new String[]{"Type"};
            // type.name() is the enum constant name, so typeFromString must map the label to a
            // non-null DeviceType.
            Object[] values = new Object[]{type.name()};
            String[] whereColumns = new String[]{"ID"};
            Object[] conditions = new Object[]{activity.appliance.getId()};
            activity.session.syncManager.sendDualRequest(activity.updateTypeRequestId, "Appliances", columns, values, whereColumns, conditions);
            activity.removeDialog(2);
        } else {
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.str_type_not_null),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
