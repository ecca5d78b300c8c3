/*
 * On click, marks the server option as chosen: checkBox1 gets the i_login_check_bg background,
 * checkBox2 gets i_login_check, and "isserver" is saved as AppConfig.yesValue in the private
 * preferences named AppConfig.appName.
 */
package com.smarthome.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.linxee.smarthome.R;
import com.torvelin.util.AppConfig;

/**
 * 行为：
 *   1. 切换 checkBox1/checkBox2 的背景资源
 *   2. 将 "isserver" 设置为 AppConfig.yesValue 并持久化
 */
class AdminSetServerClickListener implements View.OnClickListener {

    final ActivityAdminSet adminSet;

    AdminSetServerClickListener(ActivityAdminSet adminSet) {
        this.adminSet = adminSet;
    }

    @Override
    public void onClick(View view) {
        adminSet.checkBox1.setBackgroundResource(R.drawable.i_login_check_bg);
        adminSet.checkBox2.setBackgroundResource(R.drawable.i_login_check);
        SharedPreferences.Editor editor = adminSet.getSharedPreferences(
                AppConfig.appName, Context.MODE_PRIVATE).edit();
        editor.putString("isserver", AppConfig.yesValue);
        // commit() writes synchronously before it returns, so the value is already stored when
        // onClick ends.
        editor.commit();
    }
}
