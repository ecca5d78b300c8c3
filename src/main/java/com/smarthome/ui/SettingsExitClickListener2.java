/*
 * On click, launches the system Settings screen, removes login dialogs 1 and 0, and finally kills
 * the app's process.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.os.Process;
import android.view.View;

class SettingsExitClickListener2 implements View.OnClickListener {
    final ActivityLogin activity;

    SettingsExitClickListener2(ActivityLogin activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        activity.startActivity(intent);
        activity.removeDialog(1);

        activity.removeDialog(0);
        // Killing the process is the final step, so startActivity and both dialog removals have
        // already run by then.
        Process.killProcess(Process.myPid());
    }
}
