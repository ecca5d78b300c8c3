/*
 * Shows str_wet_uncontrolable as a long toast on each click; it sends no command and changes no
 * state of home.
 */
package com.smarthome.ui;

import android.widget.Toast;

import com.linxee.smarthome.R;

/**
 * 点击后 Toast 显示 str_wet_uncontrolable。
 */
class HomeWetUncontrollableClickListener implements android.view.View.OnClickListener {

    final ActivityHome home;

    HomeWetUncontrollableClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onClick(android.view.View v) {
        Toast.makeText(home,
                home.getResources().getString(R.string.str_wet_uncontrolable),
            Toast.LENGTH_LONG).show();
    }
}
