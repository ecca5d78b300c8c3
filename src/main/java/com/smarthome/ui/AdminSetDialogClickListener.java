/*
 * Each click asks the admin settings activity to show its managed dialog with id -4 through the
 * Activity showDialog call.
 */
package com.smarthome.ui;

import android.view.View;

/**
 * 点击后显示 ID 为 -4 的弹窗。
 */
class AdminSetDialogClickListener implements View.OnClickListener {

    final ActivityAdminSet adminSet;

    AdminSetDialogClickListener(ActivityAdminSet adminSet) {
        this.adminSet = adminSet;
    }

    @Override
    public void onClick(View view) {
        adminSet.showDialog(-4);
    }
}
