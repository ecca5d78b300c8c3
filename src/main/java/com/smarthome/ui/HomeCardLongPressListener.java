/*
 * On long press, the Task held in the view's tag becomes home.selectedItem and true is returned to
 * consume the press.
 */
package com.smarthome.ui;

import android.view.View;

import com.torvelin.model.Task;
import com.torvelin.util.AppConfig;

class HomeCardLongPressListener implements View.OnLongClickListener {

    final ActivityHome home;

    HomeCardLongPressListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public boolean onLongClick(View v) {
        Task task = (Task) v.getTag();
        home.selectedItem = task;
        // Only when no user is logged in does dialog -11 open; the selection is still recorded
        // otherwise.
        if (AppConfig.loginUser == null) {
            home.showDialog(-11);
        }
        return true;
    }
}
