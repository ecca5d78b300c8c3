/*
 * Passes the view's Task tag to home.changeSceneState on click; any tag that is not a Task throws
 * on the cast.
 */
package com.smarthome.ui;

import com.torvelin.model.Task;

/**
 * 点击后从 View 的 Tag 取出 Task 对象，传递给 changeSceneState。
 */
class HomeTagRemoveClickListener implements android.view.View.OnClickListener {

    final ActivityHome home;

    HomeTagRemoveClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onClick(android.view.View v) {
        Task task = (Task) v.getTag();
        home.changeSceneState(task);
    }
}
