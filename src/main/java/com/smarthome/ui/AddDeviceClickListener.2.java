package com.smarthome.ui;

import android.view.View;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.AppConfig;

class AddDeviceClickListener implements View.OnClickListener {
    final ActivitySurroundings activity;
    AddDeviceClickListener(ActivitySurroundings activity) {
        super();
        this.activity = activity;
    }
    public void onClick(View view) {
        if (AppConfig.loginUser == null) {
            this.activity.showDeviceTypeDialog();
        } else {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.st_guangyuwangadd), 1).show();
        }

    }
}
