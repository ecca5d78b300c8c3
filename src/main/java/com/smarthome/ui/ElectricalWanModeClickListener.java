/*
 * Chooses by login state: with no logged-in user the device type dialog opens, otherwise a long
 * toast shows the str_wan_mode text.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.AppConfig;

/**
 * 行为：
 *   - loginUser == null → showDeviceTypeDialog()
 *   - loginUser != null → Toast 显示 str_wan_mode
 */
class ElectricalWanModeClickListener implements View.OnClickListener {

    final ActivityElectrical electrical;

    ElectricalWanModeClickListener(ActivityElectrical electrical) {
        this.electrical = electrical;
    }

    @Override
    public void onClick(View v) {
        // AppConfig.loginUser is a static field, so the branch depends on its value at click time,
        // not when the listener was built.
        if (AppConfig.loginUser == null) {
            electrical.showDeviceTypeDialog();
        } else {
            Toast.makeText(
                    electrical,
                    electrical.getResources().getString(R.string.str_wan_mode),
                    Toast.LENGTH_LONG).show();
        }
    }
}
