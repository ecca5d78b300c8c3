/*
 * On a long press, stores the pressed view's tagged Task as the home activity's selected item. It
 * opens dialog -11 only when no user is logged in.
 */
package com.smarthome.ui;

import android.view.View;

import com.torvelin.model.Task;
import com.torvelin.util.AppConfig;

class HomeItemLongClickListener implements View.OnLongClickListener {

    final ActivityHome activity;

    HomeItemLongClickListener(ActivityHome activity) {
        this.activity = activity;
    }

    public boolean onLongClick(View v) {
        Task item = (Task) v.getTag();
        activity.selectedItem = item;
        if (AppConfig.loginUser == null) {
            activity.showDialog(-11);
        }
        // Returning true consumes the long press, so no ordinary click fires afterwards.
        return true;
    }
}
