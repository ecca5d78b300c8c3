/*
 * Receives the humidity sensor's edit results on the main thread. Each message cancels the
 * progress dialog; then what picks the field and obj, a Boolean, gives success. Code 0 is a name
 * change, 1 a room change and 3 the timeout from HumidityCountdownTask; other codes only cancel
 * the dialog. The activity is held weakly, so messages arriving after it is collected are dropped.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.dao.RoomDao;

import java.lang.ref.WeakReference;

class HumidityHandler extends Handler {
    /**
     * Weak so that a finished activity can be collected while messages are still queued.
     */
    WeakReference activityRef;

    HumidityHandler(ActivitySetDeviceHumidity activitySetDeviceHumidity) {
        this.activityRef = new WeakReference(activitySetDeviceHumidity);
    }

    @Override
    public void handleMessage(Message message) {
        ActivitySetDeviceHumidity activitySetDeviceHumidity = (ActivitySetDeviceHumidity) this.activityRef.get();
        if (activitySetDeviceHumidity == null) {
            return;
        }
        if (activitySetDeviceHumidity.progressDialog != null) {
            activitySetDeviceHumidity.progressDialog.cancel();
        }
        switch (message.what) {
            case 0:
                // obj must be a Boolean or the cast throws; failure shows the change-failed text
                // with a trailing mark.
                if (!((Boolean) message.obj).booleanValue()) {
                    Toast.makeText(activitySetDeviceHumidity.getApplication(), String.valueOf(activitySetDeviceHumidity.getResources().getString(R.string.str_change_failed)) + '！', Toast.LENGTH_LONG).show();
                    return;
                }
                // On success the name view and title show device.getName(). The log reads the
                // room, then oldName, then the entered houseName.
                activitySetDeviceHumidity.nameView.setText(activitySetDeviceHumidity.device.getName());
                String str = activitySetDeviceHumidity.roomName != null ? " < " + activitySetDeviceHumidity.device.getName() : " < " + activitySetDeviceHumidity.device.getName();
                activitySetDeviceHumidity.titleView.setText(str);
                str = activitySetDeviceHumidity.roomName != null ? String.valueOf("") + activitySetDeviceHumidity.roomName : "";
                activitySetDeviceHumidity.addLog(String.valueOf(String.valueOf(str) + activitySetDeviceHumidity.oldName) + activitySetDeviceHumidity.getResources().getString(R.string.str_change_name) + activitySetDeviceHumidity.houseName);
                return;
            case 1:
                if (!((Boolean) message.obj).booleanValue()) {
                    Toast.makeText(activitySetDeviceHumidity.getApplication(), String.valueOf(activitySetDeviceHumidity.getResources().getString(R.string.str_change_failed)) + '！', Toast.LENGTH_LONG).show();
                    return;
                }
                // The room DAO is created on the first successful room change and reused after
                // that.
                if (activitySetDeviceHumidity.roomManager == null) {
                    activitySetDeviceHumidity.roomManager = new RoomDao(activitySetDeviceHumidity);
                }
                // The old room name is kept for the log, which reads old room, device name,
                // change-place text, new room. The new name comes from device.getRoomId(), so the
                // device must already hold the new room id.
                String str2 = activitySetDeviceHumidity.roomName;
                activitySetDeviceHumidity.roomName = activitySetDeviceHumidity.roomManager.getRoomById(activitySetDeviceHumidity.device.getRoomId()).getName();
                activitySetDeviceHumidity.houseView.setText(activitySetDeviceHumidity.roomName);
                // The title drops the room and shows " < " plus the device name.
                activitySetDeviceHumidity.titleView.setText(String.valueOf(String.valueOf("") + " < ") + activitySetDeviceHumidity.device.getName());
                str = str2 != null ? String.valueOf("") + str2 : "";
                activitySetDeviceHumidity.addLog(String.valueOf(String.valueOf(str) + activitySetDeviceHumidity.device.getName()) + activitySetDeviceHumidity.getResources().getString(R.string.str_change_place) + activitySetDeviceHumidity.roomName);
                return;
            case 3:
                // Only a false result has a visible effect; true does nothing more.
                if (!((Boolean) message.obj).booleanValue()) {
                    Toast.makeText(activitySetDeviceHumidity.getApplication(), activitySetDeviceHumidity.getResources().getString(R.string.str_check_net), Toast.LENGTH_LONG).show();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
