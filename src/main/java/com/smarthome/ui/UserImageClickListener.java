/*
 * When the row's button is tapped, passes its DeviceInfo to the image-click callback's onStatus,
 * and does nothing when no callback is set.
 */
package com.smarthome.ui;

import android.view.View;

class UserImageClickListener implements View.OnClickListener {
    final UserItemView userView;

    UserImageClickListener(UserItemView userItemView) {
        userView = userItemView;
    }

    public void onClick(View view) {
        if(userView.userImgClickListener != null)
            userView.userImgClickListener.onStatus(userView.user);
    }
}
