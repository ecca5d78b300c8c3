/*
 * Relays each click, with its view, to home.handleDeviceClick; the listener holds only the
 * activity reference.
 */
package com.smarthome.ui;

/**
 * 点击后调用 home.handleDeviceClick(v)。
 */
class HomeTextClickListener implements android.view.View.OnClickListener {

    final ActivityHome home;

    HomeTextClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onClick(android.view.View v) {
        home.handleDeviceClick(v);
    }
}
