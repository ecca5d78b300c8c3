/*
 * Each click passes the home activity to AppLauncher.openIpcCloud as its context; this listener
 * keeps no state of its own.
 */
package com.smarthome.ui;

import com.torvelin.util.AppLauncher;

/**
 * 点击后调用 AppLauncher.openIpcCloud(home)。
 */
class HomeRefreshClickListener implements android.view.View.OnClickListener {

    final ActivityHome home;

    HomeRefreshClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onClick(android.view.View v) {
        AppLauncher.openIpcCloud(home);
    }
}
