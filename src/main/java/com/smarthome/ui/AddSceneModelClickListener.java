/*
 * Starts ActivitySetSceneModelNewAdd on top of ActivitySetAppliances each time the attached view
 * is clicked.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.view.View;

// 点击时打开新增情景模式界面
class AddSceneModelClickListener implements View.OnClickListener {
    final ActivitySetAppliances activity;

    AddSceneModelClickListener(ActivitySetAppliances activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, ActivitySetSceneModelNewAdd.class);
        // Request code 0 is the value the result carries when it comes back to the activity's
        // onActivityResult.
        activity.startActivityForResult(intent, 0);
    }
}
