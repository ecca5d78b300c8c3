/*
 * Receives the results of the camera settings edits on the main thread. Every message first
 * cancels the progress dialog. Then message.what picks the field and message.obj, a Boolean, says
 * whether the edit succeeded. On failure a toast is shown; on success the matching view is
 * refreshed from the activity's fields and a line is appended through writeLog. Code 0 updates the
 * name view, 1 the room view, 2 the user name view, 4 the password view and 5 the UID view; code 3
 * is the timeout from CameraCountdownTask.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.dao.RoomDao;

import java.lang.ref.WeakReference;

class CameraHandler extends Handler {
    /**
     * Held weakly so that queued messages do not keep a finished activity reachable; get() returns
     * null once it has been collected, and the message is then dropped.
     */
    WeakReference cameraRef;

    CameraHandler(ActivitySetDeviceIpCamera activitySetDeviceIpCamera) {
        this.cameraRef = new WeakReference(activitySetDeviceIpCamera);
    }

    @Override
    public void handleMessage(Message message) {
        ActivitySetDeviceIpCamera activitySetDeviceIpCamera = (ActivitySetDeviceIpCamera) this.cameraRef.get();
        if (activitySetDeviceIpCamera == null) {
            return;
        }
        // Cancelled before the switch, so every code, including unknown ones, ends the wait; the
        // null check skips the cancel when no dialog has been assigned.
        if (activitySetDeviceIpCamera.progressDialog != null) {
            activitySetDeviceIpCamera.progressDialog.cancel();
        }
        switch (message.what) {
            case 0:
                // message.obj must be a Boolean; a missing or differently typed obj makes the cast
                // or unboxing throw.
                if (!((Boolean) message.obj).booleanValue()) {
                    Toast.makeText(activitySetDeviceIpCamera.getApplication(), activitySetDeviceIpCamera.getResources().getString(R.string.str_change_failed), Toast.LENGTH_LONG).show();
                    return;
                }
                // The name view and title are refreshed from device.getName(), so the device must
                // already hold the new name when this message arrives. The log line reads room
                // name (empty when houseName is null), savedText, the change-name text, then
                // scanResult.
                activitySetDeviceIpCamera.nameView.setText(activitySetDeviceIpCamera.device.getName());
                String str = activitySetDeviceIpCamera.houseName != null ? " < " + activitySetDeviceIpCamera.device.getName() : " < " + activitySetDeviceIpCamera.device.getName();
                activitySetDeviceIpCamera.titleView.setText(str);
                str = activitySetDeviceIpCamera.houseName != null ? String.valueOf("") + activitySetDeviceIpCamera.houseName : "";
                activitySetDeviceIpCamera.writeLog(String.valueOf(String.valueOf(str) + activitySetDeviceIpCamera.savedText) + activitySetDeviceIpCamera.getResources().getString(R.string.str_change_name) + activitySetDeviceIpCamera.scanResult);
                return;
            case 1:
                if (!((Boolean) message.obj).booleanValue()) {
                    Toast.makeText(activitySetDeviceIpCamera.getApplication(), new StringBuilder(String.valueOf(activitySetDeviceIpCamera.getResources().getString(R.string.str_change_failed))).append((char) 65281).toString(), Toast.LENGTH_LONG).show();
                    return;
                }
                // The room DAO is created on the first successful room change and kept on the
                // activity for later ones.
                if (activitySetDeviceIpCamera.houseDao == null) {
                    activitySetDeviceIpCamera.houseDao = new RoomDao(activitySetDeviceIpCamera);
                }
                // Keeps the previous room name for the log, which reads old room, device name,
                // change-place text, new room. The new name is looked up by device.getRoomId(), so
                // the device must already carry the new room id.
                String str2 = activitySetDeviceIpCamera.houseName;
                activitySetDeviceIpCamera.houseName = activitySetDeviceIpCamera.houseDao.getRoomById(activitySetDeviceIpCamera.device.getRoomId()).getName();
                activitySetDeviceIpCamera.houseView.setText(activitySetDeviceIpCamera.houseName);
                // The title shows " < " plus the device name, without the room.
                activitySetDeviceIpCamera.titleView.setText(new StringBuilder(String.valueOf(" < ")).append(activitySetDeviceIpCamera.device.getName()).toString());
                str = str2 != null ? String.valueOf("") + str2 : "";
                activitySetDeviceIpCamera.writeLog(String.valueOf(String.valueOf(str) + activitySetDeviceIpCamera.device.getName()) + activitySetDeviceIpCamera.getResources().getString(R.string.str_change_place) + activitySetDeviceIpCamera.houseName);
                return;
            case 2:
                if (!((Boolean) message.obj).booleanValue()) {
                    Toast.makeText(activitySetDeviceIpCamera.getApplication(), new StringBuilder(String.valueOf(activitySetDeviceIpCamera.getResources().getString(R.string.str_change_failed))).append((char) 65281).toString(), Toast.LENGTH_LONG).show();
                    return;
                }
                // Cases 2, 4 and 5 each write scanResult into their view, then log room,
                // savedText, that field's change text and the new value.
                activitySetDeviceIpCamera.usernameView.setText(activitySetDeviceIpCamera.scanResult);
                str = activitySetDeviceIpCamera.houseName != null ? String.valueOf("") + activitySetDeviceIpCamera.houseName : "";
                activitySetDeviceIpCamera.writeLog(String.valueOf(String.valueOf(str) + activitySetDeviceIpCamera.savedText) + activitySetDeviceIpCamera.getResources().getString(R.string.str_rename_camera) + activitySetDeviceIpCamera.scanResult);
                return;
            case 3:
                // Only a false result has a visible effect; true just leaves the dialog cancelled.
                if (!((Boolean) message.obj).booleanValue()) {
                    Toast.makeText(activitySetDeviceIpCamera.getApplication(), activitySetDeviceIpCamera.getResources().getString(R.string.str_check_net), Toast.LENGTH_LONG).show();
                    return;
                }
                return;
            case 4:
                if (!((Boolean) message.obj).booleanValue()) {
                    Toast.makeText(activitySetDeviceIpCamera.getApplication(), new StringBuilder(String.valueOf(activitySetDeviceIpCamera.getResources().getString(R.string.str_change_failed))).append((char) 65281).toString(), Toast.LENGTH_LONG).show();
                    return;
                }
                activitySetDeviceIpCamera.passwordView.setText(activitySetDeviceIpCamera.scanResult);
                str = activitySetDeviceIpCamera.houseName != null ? String.valueOf("") + activitySetDeviceIpCamera.houseName : "";
                activitySetDeviceIpCamera.writeLog(String.valueOf(String.valueOf(str) + activitySetDeviceIpCamera.savedText) + activitySetDeviceIpCamera.getResources().getString(R.string.str_change_camera_psw) + activitySetDeviceIpCamera.scanResult);
                return;
            case 5:
                if (!((Boolean) message.obj).booleanValue()) {
                    Toast.makeText(activitySetDeviceIpCamera.getApplication(), new StringBuilder(String.valueOf(activitySetDeviceIpCamera.getResources().getString(R.string.str_change_failed))).append((char) 65281).toString(), Toast.LENGTH_LONG).show();
                    return;
                }
                activitySetDeviceIpCamera.uidView.setText(activitySetDeviceIpCamera.scanResult);
                str = activitySetDeviceIpCamera.houseName != null ? String.valueOf("") + activitySetDeviceIpCamera.houseName : "";
                activitySetDeviceIpCamera.writeLog(String.valueOf(String.valueOf(str) + activitySetDeviceIpCamera.savedText) + activitySetDeviceIpCamera.getResources().getString(R.string.str_change_uid) + activitySetDeviceIpCamera.scanResult);
                return;
            // Unknown codes do nothing beyond the dialog cancel above.
            default:
                return;
        }
    }
}
