/*
 * Applies the results of outlet setting requests to ActivitySetDeviceOutlet on the handler's
 * thread. It holds the activity weakly and ignores messages that arrive after the activity is
 * collected. It cancels the progress dialog first. message.what 0 is a rename result, 1 is a room
 * change, and 3 is the timeout report that OutletTimeoutRunnable posts. message.obj is a Boolean
 * success flag. On success the handler updates views and calls logOperation; on failure it shows a
 * toast.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.dao.RoomDao;

import java.lang.ref.WeakReference;

class OutletHandler extends Handler
{
    /**
     * Weak so that pending messages do not keep a finished activity alive.
     */
    WeakReference outletRef;
    
    OutletHandler(ActivitySetDeviceOutlet activitysetdeviceoutlet)
    {
    	outletRef = new WeakReference(activitysetdeviceoutlet);
    }

    public void handleMessage(Message message)
    {
        ActivitySetDeviceOutlet outlet = (ActivitySetDeviceOutlet)outletRef.get();
        if(outlet == null)
            return;
        if(outlet.progressDialog != null)
            outlet.progressDialog.cancel();
        switch(message.what)
        {
        case 0:
            if(((Boolean)message.obj).booleanValue())
            {
                // The name is read back from device, so the device must already carry the new name
                // when success is posted.
                outlet.nameText.setText(outlet.device.getName());
                String s = (new StringBuilder(" < ")).append(outlet.device.getName()).toString();
                if(outlet.roomName != null)
                    s = (new StringBuilder(" < ")).append(outlet.device.getName()).toString();
                outlet.titleText.setText(s);
                StringBuilder stringbuilder = new StringBuilder();
                String s1 = outlet.roomName == null ? "" : outlet.roomName;
                // The log joins the room name (or empty), originalName, the rename label and
                // tempString, which is the text RenameDeviceClickListener stored.
                String s2 = stringbuilder.append(s1).append(outlet.originalName).append(outlet.getResources().getString(R.string.str_change_name)).append(outlet.tempString).toString();
                outlet.logOperation(s2);
            } else
            {
                android.widget.Toast toast1 = Toast.makeText(outlet.getApplication(), (new StringBuilder(String.valueOf(outlet.getResources().getString(R.string.str_change_failed)))).append("\uFF01").toString(), Toast.LENGTH_LONG);
                toast1.show();
            }
            break;
        case 1:
            if(((Boolean)message.obj).booleanValue())
            {
                // The room DAO is created on the first successful room change and reused
                // afterwards.
                if(outlet.roomRepo == null)
                    outlet.roomRepo = new RoomDao(outlet);
                // The previous room is kept for the log line before roomName is overwritten.
                String originalRoom = outlet.roomName;
                // The lookup uses the device's current room id, so the device must already reflect
                // the change.
                outlet.roomName = outlet.roomRepo.getRoomById(outlet.device.getRoomId()).getName();
                outlet.houseText.setText(outlet.roomName);
                String s3 = (new StringBuilder(" < ")).append(outlet.device.getName()).toString();
                outlet.titleText.setText(s3);
                StringBuilder stringbuilder1 = new StringBuilder();
                String s4 = originalRoom == null ? "" : originalRoom;
                String s5 = stringbuilder1.append(s4).append(outlet.device.getName()).append(outlet.getResources().getString(R.string.str_change_place)).append(outlet.roomName).toString();
                outlet.logOperation(s5);
            } else
            {
                android.widget.Toast toast2 = Toast.makeText(outlet.getApplication(), (new StringBuilder(String.valueOf(outlet.getResources().getString(R.string.str_change_failed)))).append("\uFF01").toString(), Toast.LENGTH_LONG);
                toast2.show();
            }
            break;
        // Code 2 and unknown codes only close the dialog.
        case 2:
        default:
            break;
        case 3:
            // OutletTimeoutRunnable sends false here after its limit; a true value shows nothing.
            if(!((Boolean)message.obj).booleanValue())
            {
                android.widget.Toast toast3 = Toast.makeText(outlet.getApplication(), outlet.getResources().getString(R.string.str_check_net), Toast.LENGTH_LONG);
                toast3.show();
            }
            break;
        }
    }
}
