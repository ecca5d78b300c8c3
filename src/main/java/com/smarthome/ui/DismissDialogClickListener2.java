/*
 * Removes the login activity's managed dialog -1 when clicked and leaves the activity itself open.
 */
package com.smarthome.ui;

import android.view.View;

class DismissDialogClickListener2 implements View.OnClickListener {
    final ActivityLogin activity;

    DismissDialogClickListener2(ActivityLogin activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.removeDialog(-1);
    }
}
