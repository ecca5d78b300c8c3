/*
 * Opens the settings screen for a tapped device row. The target activity comes from the owning
 * list's device type, not from the row itself. The row position indexes the owner's devices list,
 * that device's id travels as the "devid" extra, and the screen is started for a result with
 * request code 0. For cameras it also stores the looked-up settings on the owner before choosing
 * between two screens.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class DeviceListItemClickListener implements AdapterView.OnItemClickListener {
	final ActivitySetDevice_DeviceList activity;
	
	DeviceListItemClickListener(final ActivitySetDevice_DeviceList owner) {
		activity = owner;
	}
	
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		Intent i = new Intent();

		// Every row shares activity.deviceType, so the same target is picked whatever row is
		// tapped; only the id passed below differs.
		switch(activity.deviceType) {
		case LightGeneral:
			i.setClass(activity, ActivitySetDeviceSwitch.class);
			break;
			
		case IRPartner:
			i.setClass(activity, ActivitySetDeviceIrRemote.class);
			break;
			
		case SensorWD:
			i.setClass(activity, ActivitySetDeviceTemperature.class);
			break;
			
		case SensorSD:
			i.setClass(activity, ActivitySetDeviceHumidity.class);
			break;
			
		case SecuritySmoke:
			i.setClass(activity, ActivitySetDeviceSmoke.class);
			break;
			
		case SecurityGas:
			i.setClass(activity, ActivitySetDeviceGas.class);
			break;
			
		case SecurityDoor:
			i.setClass(activity, ActivitySetDeviceMenci.class);
			break;
			
		case SecurityInfrared:
			i.setClass(activity, ActivitySetDeviceHongwai.class);
			break;
			
		case Curtain:
			i.setClass(activity, ActivitySetDeviceCurtain.class);
			break;
			
		case Outlet:
			i.setClass(activity, ActivitySetDeviceOutlet.class);
			break;
		
		case IPCamera:
			// cameras that already have settings open the settings screen, others the detail screen
			activity.selectedInfo = activity.settingsManager.findByDeviceId( activity.devices.get(index).getId() );
			if(activity.selectedInfo != null) {
				i.setClass(activity, ActivitySetDeviceIpCamera.class);
			} else {
				i.setClass(activity, ActivityNewIpCameraDetailAgain.class);
			}
			break;
			
		case LED:
			i.setClass(activity, ActivitySetDeviceLed.class);
			break;
			
		default:
			break;
		}

		Bundle b = new Bundle();
		b.putInt("devid", activity.devices.get(index).getId());
		i.putExtras(b);
		activity.startActivityForResult(i, 0);
    }
}
