/*
 * Shows str_tem_uncontrolable as a long toast on each click; no device command is sent and no
 * field of home is touched.
 */
package com.smarthome.ui;

import android.widget.Toast;

import com.linxee.smarthome.R;

/**
 * 点击后 Toast 显示 str_tem_uncontrolable。
 */
class HomeTemUncontrollableClickListener implements android.view.View.OnClickListener {

    final ActivityHome home;

    HomeTemUncontrollableClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onClick(android.view.View v) {
        Toast.makeText(home,
                home.getResources().getString(R.string.str_tem_uncontrolable),
            Toast.LENGTH_LONG).show();
    }
}
