/*
 * Removes a device from the found list when message 1 arrives with that Device as obj. Under a
 * lock on foundDevices, it drops the first entry whose "device" id matches, removes that entry's
 * dialog, reopens the window for 60 seconds under a new sequence and resets the countdown. When no
 * found devices remain, it restarts the countdown by clearing stopped and posting timeoutTask.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class DeviceRemoveHandler extends Handler {
	final ActivityDeviceRegisterTimeWindow window;

	DeviceRemoveHandler(ActivityDeviceRegisterTimeWindow window) {
		super();
		this.window = window;
	}

	public void handleMessage(Message msg)
	{
        System.out.println("333333:"+window.foundDevices.size());
        com.torvelin.model.Device removeDevice = (com.torvelin.model.Device) msg.obj;
        List removeHashMap = new ArrayList();
        switch (msg.what)
        {
        	case 1:
        		synchronized (window.foundDevices)
        		{
        			for (Map item : (List<Map>) window.foundDevices)
        			{
        				com.torvelin.model.Device foundDevice = (com.torvelin.model.Device) item.get("device");
        				if (foundDevice.getId() == removeDevice.getId())
        				{
        					window.removeDialog(foundDevice.getId());
        					// Matches are collected and removed after the loop, because removing
        					// inside a for-each over the same list would throw
        					// ConcurrentModificationException.
        					removeHashMap.add(item);
        					break;
        				}
        			}

        			window.foundDevices.removeAll(removeHashMap);
        			window.deviceId = window.session.nextSequence();
        			
        			window.session.deviceController.openGatewayTimeWindow(window.deviceId, 60);
        			// the countdown follows the re-opened 60 s window
        			window.pollCount = 0;

        			if (window.foundDevices.size() == 0)
        			{
        				synchronized (window.stopped)
        				{
        					window.stopped = false;
        					Log.e(window.TAG, "倒计时 希望 继续");
        				}
        				Log.e(window.TAG, "倒计时 重新 继续");
        				window.uiHandler.postDelayed(window.timeoutTask, 0L);
        			}

        			System.out.println("44444:"+window.foundDevices.size());
        	 }

          
         default:
           break;
        }
		super.handleMessage(msg);
	}
}
