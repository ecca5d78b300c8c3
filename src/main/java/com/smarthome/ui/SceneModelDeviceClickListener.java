/*
 * Opens the device detail screen for a tapped scene device, passing along the Rect stored as the
 * view's tag.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torvelin.model.Rect;

class SceneModelDeviceClickListener implements View.OnClickListener {
    final ActivitySetSceneModelNewAdd activity;

    SceneModelDeviceClickListener(ActivitySetSceneModelNewAdd activitySetSceneModelNewAdd) {
        this.activity = activitySetSceneModelNewAdd;
    }

    public void onClick(View view) {
        // The row's tag must hold a Rect; any other tag makes this cast throw.
        Rect item = (Rect) view.getTag();
        Intent intent = new Intent();
        intent.setClass(this.activity, ActivitySetSceneModelDeviceDetail.class);
        Bundle localBundle = new Bundle();
        // putSerializable requires the Rect to be Serializable, and it travels under this exact
        // key string, which the receiving screen has to read.
        localBundle.putSerializable("com.lenovo.bean.ser", item);
        intent.putExtras(localBundle);
        this.activity.startActivity(intent);
    }
}
