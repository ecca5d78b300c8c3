/*
 * On click, kills the app's own process, which ends the login screen without finishing it first.
 */
package com.smarthome.ui;

import android.os.Process;
import android.view.View;

class ExitAppClickListener implements View.OnClickListener {
    final ActivityLogin activity;

    ExitAppClickListener(ActivityLogin activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Process.killProcess(Process.myPid());
    }
}
