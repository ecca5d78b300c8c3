/*
 * Calls the activity's removeDialog with id -4, dropping the managed dialog kept under that id.
 */
package com.smarthome.ui;

import android.view.View;

class DismissDialogClickListener5 implements View.OnClickListener {
    final ActivitySurroundings activity;

    DismissDialogClickListener5(ActivitySurroundings surroundings) {
        activity = surroundings;
    }

    @Override
    public void onClick(View view) {
        activity.removeDialog(-4);
    }
}
