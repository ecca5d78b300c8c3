/*
 * Shows the str_add string as a long toast on every click; it changes no state and does not use
 * the clicked view.
 */
package com.smarthome.ui;

import android.widget.Toast;

import com.linxee.smarthome.R;

/**
 * 点击后通过 Toast 显示 str_add。
 */
class HomeAddClickListener implements android.view.View.OnClickListener {

    final ActivityHome home;

    HomeAddClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onClick(android.view.View v) {
        Toast.makeText(home,
                home.getResources().getString(R.string.str_add),
                Toast.LENGTH_LONG).show();
    }
}
