/*
 * When the row layout is tapped, passes the row's DeviceInfo to the text-click callback; with no
 * callback set, the tap is ignored.
 */
package com.smarthome.ui;

import android.view.View;

class UserClickListener implements View.OnClickListener {
    final UserItemView userView;

    UserClickListener(UserItemView userItemView) {
        userView = userItemView;
    }

    public void onClick(View view) {
        if(userView.userTextClickListener != null)
            userView.userTextClickListener.onTaskResult(userView.user);
    }
}
