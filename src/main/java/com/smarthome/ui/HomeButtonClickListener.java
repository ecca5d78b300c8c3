/*
 * Sends every click to home.handleDeviceClick with the clicked view; all decisions happen in
 * ActivityHome.
 */
package com.smarthome.ui;

/**
 * 点击后通过 home.handleDeviceClick(v) 处理。
 */
class HomeButtonClickListener implements android.view.View.OnClickListener {

    final ActivityHome home;

    HomeButtonClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onClick(android.view.View v) {
        home.handleDeviceClick(v);
    }
}
