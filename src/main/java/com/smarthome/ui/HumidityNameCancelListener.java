/*
 * Cancel button of the humidity sensor's name dialog: removes dialog id 1 and sends no update.
 */
package com.smarthome.ui;

import android.view.View;

class HumidityNameCancelListener implements View.OnClickListener {
    final ActivitySetDeviceHumidity activity;

    HumidityNameCancelListener(ActivitySetDeviceHumidity activitySetDeviceHumidity) {
        this.activity = activitySetDeviceHumidity;
    }

    @Override
    public void onClick(View view) {
        this.activity.removeDialog(1);
    }
}
