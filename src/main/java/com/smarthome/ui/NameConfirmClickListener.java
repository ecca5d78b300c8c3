/*
 * Checks the new name typed into the rename dialog of ActivitySetAppliancesEdit and, if it passes,
 * sends an update of the Name column for this appliance's row. A rejected name shows a toast and
 * leaves the dialog open so it can be corrected; an accepted one shows progress, sends the request
 * and closes dialog 1.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.InputValidator;

// 改名弹窗的"确定"按钮：校验新名字后请求数据库更新
class NameConfirmClickListener implements View.OnClickListener {
    private final EditText nameInput;
    final ActivitySetAppliancesEdit activity;

    NameConfirmClickListener(ActivitySetAppliancesEdit activity, EditText nameInput) {
        this.activity = activity;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(View v) {
        // Without deviceInfo there is no partner id to check names against, so the dialog is
        // simply closed.
        if (activity.deviceInfo == null) {
            activity.removeDialog(1);
            return;
        }

        // pendingName is written before any check, so it holds the last typed text even when that
        // text is rejected.
        activity.pendingName = nameInput.getText().toString();
        if (activity.pendingName.length() > 0) {
            // The validator runs before the blank check, so whitespace-only text that fails it
            // gets the s_msg_name toast instead of the empty-name one.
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
                // Sets Name to pendingName in the row whose ID equals appliance.getId(); appliance
                // must be non-null here, since only deviceInfo is checked.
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
