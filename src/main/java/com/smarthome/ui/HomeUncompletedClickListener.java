/*
 * Shows the str_uncompleted text as a long toast on every click; nothing else happens and the
 * clicked view is unused.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.Toast;

import com.linxee.smarthome.R;

class HomeUncompletedClickListener implements View.OnClickListener {

    final ActivityHome home;

    HomeUncompletedClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(home,
                home.getResources().getString(R.string.str_uncompleted),
                Toast.LENGTH_LONG).show();
    }
}
