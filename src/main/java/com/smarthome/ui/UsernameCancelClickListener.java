/*
 * Cancel handler that passes to the username-input activity's closeActivity, the same call its
 * back-button handler makes.
 */
package com.smarthome.ui;

import android.view.View;

class UsernameCancelClickListener implements View.OnClickListener {

    final ActivityInputUsername activity;

    UsernameCancelClickListener(ActivityInputUsername activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.closeActivity();
    }
}
