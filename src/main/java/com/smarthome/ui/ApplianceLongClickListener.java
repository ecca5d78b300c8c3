/*
 * Puts ActivitySetAppliances into delete mode when the attached view is long-pressed.
 */
package com.smarthome.ui;

import android.view.View;

// 长按时进入删除模式
class ApplianceLongClickListener implements View.OnLongClickListener {
    final ActivitySetAppliances activity;

    ApplianceLongClickListener(ActivitySetAppliances activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.enterDeleteMode();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
