/*
 * On click, looks up the DeviceItem whose id is the tag Task's contentId in home.remoteStore and
 * opens ActivityTv with it, or shows str_unexists as a long toast when none matches.
 */
package com.smarthome.ui;

import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.model.DeviceItem;
import com.torvelin.model.Task;

/**
 * 点击后按 Task 的 type 从 remoteStore 查找对应设备。
 * 若找到，打开 ActivityTv，
 * 将 DeviceItem 通过 Intent extras 传递（键名 "com.ser.app"）。
 * 若未找到，Toast 显示 str_unexists。
 */
class HomeTvOpenClickListener implements android.view.View.OnClickListener {

    final ActivityHome home;

    HomeTvOpenClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onClick(android.view.View v) {
        Task task = (Task) v.getTag();
        // The lookup uses getContentId, so a null tag throws here before any activity starts.
        DeviceItem device = home.remoteStore.findById(task.getContentId());
        if (device != null) {
            android.content.Intent intent = new android.content.Intent();
            intent.setClass(home, ActivityTv.class);
            android.os.Bundle bundle = new android.os.Bundle();
            // The device travels serialized under "com.ser.app"; ActivityTv has to read that same
            // key, and putSerializable accepts it only because DeviceItem is Serializable.
            bundle.putSerializable("com.ser.app", device);
            intent.putExtras(bundle);
            home.startActivity(intent);
        } else {
            Toast.makeText(home,
                    home.getResources().getString(R.string.str_unexists),
                    Toast.LENGTH_LONG).show();
        }
    }
}
