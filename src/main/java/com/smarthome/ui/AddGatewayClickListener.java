/*
 * Gates the add action on login state: when AppConfig.loginUser is null the click asks the
 * activity to show its device-type dialog, and when a user is logged in it only shows a long toast
 * with the st_guangyuwangadd string.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.AppConfig;

class AddGatewayClickListener implements View.OnClickListener {
    final ActivitySurroundings activity;

    AddGatewayClickListener(ActivitySurroundings surroundings) {
        activity = surroundings;
    }

    @Override
    public void onClick(View v) {

        if (AppConfig.loginUser == null) {
            activity.showDeviceTypeDialog();
        } else
        {
            Toast.makeText(activity, activity.getResources().getString(R.string.st_guangyuwangadd), Toast.LENGTH_LONG).show();
        }
    }
}
