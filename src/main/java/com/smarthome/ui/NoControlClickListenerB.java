/*
 * Each click shows only the st_wdnocontrol string resource as a long toast. Nothing on the
 * activity changes, and the activity reference serves as context and resource source.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.Toast;

import com.linxee.smarthome.R;

class NoControlClickListenerB implements View.OnClickListener {
    final ActivitySurroundings activity;
    NoControlClickListenerB(ActivitySurroundings activity) {
        super();
        this.activity = activity;
    }
    public void onClick(View view) {
        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.st_wdnocontrol), Toast.LENGTH_LONG).show();
    }
}
