/*
 * Renames an appliance on ActivitySetAppliancesNewAdd from its rename dialog, using the same
 * checks as the naming dialog: non-empty, accepted by InputValidator, not blank and not already
 * used under deviceInfo's id. A passing name becomes an update of the Name column in the
 * appliance's row and closes dialog 1. A failing one shows a toast and leaves the dialog open for
 * correction.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.InputValidator;

// 新建设备改名弹窗的"确认"按钮：校验后更新数据库名字
class NewApplianceRenameClickListener implements View.OnClickListener {
    private final EditText nameInput;
    final ActivitySetAppliancesNewAdd activity;

    NewApplianceRenameClickListener(ActivitySetAppliancesNewAdd activity,
                                    EditText nameInput) {
        this.activity = activity;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(View v) {
        // Without deviceInfo the duplicate check has no partner id, so the dialog simply closes.
        if (activity.deviceInfo == null) {
            activity.removeDialog(1);
            return;
        }

        // Written before validation, so pendingName, which NewApplianceHandler later logs, can
        // hold rejected text.
        activity.pendingName = nameInput.getText().toString();
        if (activity.pendingName.length() > 0) {
            if (!InputValidator.isValidName(activity.pendingName)) {
                Toast.makeText(activity,
                        new StringBuilder(String.valueOf(activity.getResources().getString(R.string.s_msg_name))).toString(),
                        Toast.LENGTH_SHORT).show();
            } else if (activity.pendingName.trim().length() == 0) {
                Toast.makeText(activity,
                        activity.getResources().getString(R.string.str_ir_name_not_null),
                        Toast.LENGTH_SHORT).show();
            } else if (activity.applianceManager.existsByPartnerAndName(activity.deviceInfo.getId(), activity.pendingName)) {
                Toast.makeText(activity,
                        activity.getResources().getString(R.string.str_ir_name_exists),
                        Toast.LENGTH_SHORT).show();
            } else {
                activity.showProgress();
                activity.updateNameRequestId = activity.session.nextSequence();
                String[] columns = new String[]{"Name"};
                Object[] values = new Object[]{activity.pendingName};
                String[] whereColumns = new String[]{"ID"};
                Object[] conditions = new Object[]{activity.appliance.getId()};
                // Updates Name where ID equals appliance.getId(); appliance has to be set, since
                // only deviceInfo is checked above.
                activity.session.syncManager.sendDualRequest(activity.updateNameRequestId, "Appliances", columns, values, whereColumns, conditions);
                activity.removeDialog(1);
            }
        } else {
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.str_ir_name_not_null),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
