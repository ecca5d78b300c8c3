/*
 * Closes the home activity's managed dialog -10 without sending any command to the selected
 * device.
 */
package com.smarthome.ui;

import android.view.View;

class HomeCancelClickListener implements View.OnClickListener {
    final ActivityHome activity;

    HomeCancelClickListener(ActivityHome activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.removeDialog(-10);
    }
}
