/*
 * A long press sets home.selectedItem from the view's Task tag, unconditionally shows dialog -11
 * and returns true.
 */
package com.smarthome.ui;

import android.view.View;

import com.torvelin.model.Task;

class HomeNoticeLongPressListener implements View.OnLongClickListener {

    final ActivityHome home;

    HomeNoticeLongPressListener(ActivityHome home) {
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
