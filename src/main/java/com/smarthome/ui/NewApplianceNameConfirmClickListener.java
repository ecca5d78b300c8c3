/*
 * Names a new appliance from the naming dialog of ActivitySetAppliancesNewAdd. The text must be
 * non-empty, pass InputValidator, be non-blank and not already exist under deviceInfo's id. A
 * passing name is sent as an insert into the Appliances table and dialog 0 is closed; a failing
 * one only shows a toast and leaves the dialog open.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.InputValidator;

// 新建设备命名弹窗的"确认"按钮：校验名字后写入数据库
class NewApplianceNameConfirmClickListener implements View.OnClickListener {
    final ActivitySetAppliancesNewAdd activity;
    private final EditText nameInput;

    NewApplianceNameConfirmClickListener(ActivitySetAppliancesNewAdd activity,
                                         EditText nameInput) {
        this.activity = activity;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(View v) {
        // Without deviceInfo there is no partner id for the new row, so the dialog closes without
        // inserting anything.
        if (activity.deviceInfo == null) {
            activity.removeDialog(0);
            return;
        }

        // Stored before validation, so pendingName also holds rejected text.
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
                // pendingInsertName is set only once the name passes every check.
                activity.pendingInsertName = activity.pendingName;
                activity.showProgress();
                // insertRequestId keeps the sequence number that is sent with this insert.
                activity.insertRequestId = activity.session.nextSequence();
                String[] columns = new String[]{"Name", "Type", "IRPartnerID"};
                // New rows always start with Type "TV" and are linked to deviceInfo's id through
                // IRPartnerID; the order of the columns array is the order these values fill.
                Object[] values = new Object[]{activity.pendingName,
                        "TV",
                        activity.deviceInfo.getId()};
                activity.session.syncManager.sendObjectRequest(activity.insertRequestId, "Appliances", columns, values);
                activity.removeDialog(0);
            }
        } else {
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.str_ir_name_not_null),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
