/*
 * Opens ActivitySetSceneModelEdit when a scene-model item is clicked, passing an empty Bundle as
 * its extras.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torvelin.model.DeviceItem;

// 点击情景模式项时打开编辑界面
class SceneModelEditClickListener implements View.OnClickListener {
    final ActivitySetAppliances activity;

    SceneModelEditClickListener(ActivitySetAppliances activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DeviceItem item = new DeviceItem();
        // The view's tag has to be a DeviceItem or null; any other type throws ClassCastException
        // here.
        item = (DeviceItem) v.getTag();
        Intent intent = new Intent(activity, ActivitySetSceneModelEdit.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
