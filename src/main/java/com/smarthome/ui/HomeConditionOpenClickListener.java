/*
 * On click, finds the DeviceItem whose id is the tag Task's contentId in home.remoteStore and
 * opens ActivityCondition with it, or shows str_unexists as a long toast when no device matches.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.model.DeviceItem;
import com.torvelin.model.Task;

class HomeConditionOpenClickListener implements View.OnClickListener {

    final ActivityHome home;

    HomeConditionOpenClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        Task task = (Task) v.getTag();
        // The view's tag must be a Task; a null tag makes getContentId throw before the lookup.
        DeviceItem device = home.remoteStore.findById(task.getContentId());
        if (device != null) {
            Intent intent = new Intent();
            intent.setClass(home, ActivityCondition.class);
            Bundle bundle = new Bundle();
            // The device travels serialized under "com.ser.app"; ActivityCondition has to read the
            // same key to get it back.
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
