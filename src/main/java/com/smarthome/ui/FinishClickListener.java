/*
 * Closes ActivitySetAppliances by calling finish when the attached view is clicked.
 */
package com.smarthome.ui;

import android.view.View;

// 点击时结束当前 Activity
class FinishClickListener implements View.OnClickListener {
    final ActivitySetAppliances activity;

    FinishClickListener(ActivitySetAppliances activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
