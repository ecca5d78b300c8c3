/*
 * Handles confirmation of the rename dialog. The typed text is stored in outlet.tempString, which
 * OutletHandler later logs. Empty or invalid names show a toast and leave the dialog open. A Name
 * update is sent only when the text differs from the device's current name. Dialog 1 closes for
 * any valid name.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.InputValidator;

class RenameDeviceClickListener implements View.OnClickListener {
    private final EditText nameInput;
    final ActivitySetDeviceOutlet outlet;

    RenameDeviceClickListener(ActivitySetDeviceOutlet activitysetdeviceoutlet, EditText edittext)
    {
        outlet = activitysetdeviceoutlet;
        nameInput = edittext;
    }

    public void onClick(View view)
    {
        // The text is stored before validation, so rejected text also stays in tempString.
        outlet.tempString = nameInput.getText().toString();
        if(outlet.tempString.length() > 0)
        {
            if(InputValidator.isValidName(outlet.tempString))
            {
                // compareTo is an exact, case-sensitive match, so renaming "Lamp" to "lamp" still
                // sends a request.
                if(outlet.tempString.compareTo(outlet.device.getName()) != 0)
                {
                    outlet.startUpdate();
                    outlet.nameRequestId = outlet.session.nextSequence();
                    String s = "Name";
                    String s1 = outlet.tempString;
                    String s2 = "ID";
                    // This sets Name on the Device whose ID equals deviceId, under a fresh
                    // nameRequestId.
                    outlet.session.syncManager.sendDualRequest(outlet.nameRequestId, "Device", new String[] {
                        s
                    }, new Object[] {
                        s1
                    }, new String[] {
                        s2
                    }, new Object[] {
                        outlet.deviceId
                    });
                }
                // The dialog closes even when the name is unchanged and nothing was sent.
                outlet.removeDialog(1);
            } else
            {
                android.widget.Toast toast = Toast.makeText(outlet, (new StringBuilder(String.valueOf(outlet.getResources().getString(R.string.s_msg_name)))).toString(), Toast.LENGTH_SHORT);
                toast.show();
            }
        } else
        {
            android.widget.Toast toast1 = Toast.makeText(outlet, outlet.getResources().getString(R.string.str_device_name_cannot_null), Toast.LENGTH_SHORT);
            toast1.show();
        }
    }
}
