/*
 * On click, home.onDeleteClicked runs, then the managed dialog with the stored dialogId is removed
 * from the activity.
 */
package com.smarthome.ui;

import android.view.View;

/**
 * 点击后先调用 onDeleteClicked()，再移除 dialogId 对应的弹窗。
 */
class HomeDialogHideListener implements View.OnClickListener {

    final ActivityHome home;
    private final int dialogId;

    HomeDialogHideListener(ActivityHome home, int dialogId) {
        this.home = home;
        this.dialogId = dialogId;
    }

    @Override
    public void onClick(View view) {
        home.onDeleteClicked();
        home.removeDialog(dialogId);
    }
}
