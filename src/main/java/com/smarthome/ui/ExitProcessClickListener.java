/*
 * Ends the app on click by killing its own process ID, without finishing the login activity
 * beforehand.
 */
package com.smarthome.ui;

import android.os.Process;
import android.view.View;

class ExitProcessClickListener implements View.OnClickListener {
    final ActivityLogin activity;

    ExitProcessClickListener(ActivityLogin activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Process.killProcess(Process.myPid());
    }
}
