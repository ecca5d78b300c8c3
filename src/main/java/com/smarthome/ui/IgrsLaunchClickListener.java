/*
 * Starts an activity through an implicit intent with a fixed action string. If the launch
 * succeeds, it flags manualRefresh on the login activity. If no activity handles the action, it
 * logs an error and shows a toast instead.
 */
package com.smarthome.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

class IgrsLaunchClickListener implements View.OnClickListener {
    final ActivityLogin activity;

    IgrsLaunchClickListener(ActivityLogin activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        try {
            Intent intent = new Intent("IGRSBaseServiceEntry.foo");
            activity.startActivity(intent);

            // The flag is set only after startActivity returns, so a failed launch leaves it
            // unchanged.
            activity.manualRefresh = true;

        } catch (ActivityNotFoundException e) {
            Log.e("ActivityLogin", "IGRS 服务未找到！");
            Toast.makeText(activity, "IGRS 服务未找到！", Toast.LENGTH_SHORT).show();
        }
    }
}
