/*
 * Long press stores the view's Task tag in home.selectedItem, always opens dialog -11, and returns
 * true to consume the event.
 */
package com.smarthome.ui;

import android.view.View;

import com.torvelin.model.Task;

class HomeMarkLongPressListener implements View.OnLongClickListener {

    final ActivityHome home;

    HomeMarkLongPressListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public boolean onLongClick(View v) {
        Task task = (Task) v.getTag();
        home.selectedItem = task;
        home.showDialog(-11);
        return true;
    }
}
