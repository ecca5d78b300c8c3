/*
 * Click handler that passes the tap to the username-input activity's closeActivity method.
 */
package com.smarthome.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final ActivityInputUsername activity;

    BackClickListener(ActivityInputUsername activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.closeActivity();
    }
}
