/*
 * Removes managed dialog -1 and then finishes the username-input activity, so the dialog and the
 * screen close together.
 */
package com.smarthome.ui;

import android.view.View;

class DismissAndFinishClickListener implements View.OnClickListener {

    final ActivityInputUsername activity;

    DismissAndFinishClickListener(ActivityInputUsername activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.removeDialog(-1);
        activity.finish();
    }
}
