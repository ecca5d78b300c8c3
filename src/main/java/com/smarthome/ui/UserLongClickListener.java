/*
 * Passes the row's DeviceInfo to the long-click callback if one is set, and always returns true,
 * consuming the long press so no normal click follows.
 */
package com.smarthome.ui;

import android.view.View;

class UserLongClickListener implements View.OnLongClickListener {
    final UserItemView userView;

    UserLongClickListener(UserItemView userItemView) {
        userView = userItemView;
    }

    public boolean onLongClick(View view) {
        if(userView.userTextLongClickListener != null)
            userView.userTextLongClickListener.onResponse(userView.user);
        return true;
    }
}
