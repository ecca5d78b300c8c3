/*
 * Long press copies the view's Task tag into home.selectedItem, then always shows dialog -11 and
 * returns true so the press is consumed.
 */
package com.smarthome.ui;

import android.view.View;

import com.torvelin.model.Task;

class HomeBannerLongPressListener implements View.OnLongClickListener {

    final ActivityHome home;

    HomeBannerLongPressListener(ActivityHome home) {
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
