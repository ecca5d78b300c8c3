/*
 * Applies a theme to the LED when its radio item is tapped. The lamp is switched on, the theme
 * data is sent straight to the device, and a "LEDDetail" request pairs the theme id with the
 * device id.
 */
package com.smarthome.ui;

import android.view.View;

import com.torvelin.model.LedConfig;

class LedThemeRadioClickListener implements View.OnClickListener {
	final ActivitySetLedTheme activity;
	
	LedThemeRadioClickListener(final ActivitySetLedTheme owner) {
		activity = owner;
	}
	
    @Override
    public void onClick(View v) {
    	if(activity.session.deviceController != null) {
    		activity.session.deviceController.sendDeviceOn(activity.device);
    	}
    	
    	// Stored so that handler message 1 can check this item once the change result arrives.
    	activity.pendingView = (LedThemeItemView)v;
        // tapping the theme that is already checked sends no query, though the lamp has
        // already been turned on
        if(!activity.pendingView.getRadioButtonCheck()) {
			activity.showOperating();
			
			LedConfig theme = (LedConfig) activity.pendingView.getTag();
			if(activity.session.deviceController != null) {
				activity.session.deviceController.sendLedThemeData(activity.device, theme);
			}
			
			// The new sequence number is kept in changeThemeRequestId and is also the id the
			// request below is sent with.
			activity.changeThemeRequestId = activity.session.nextSequence();
			String[] names = new String[]{ "themeID" };
			Object[] values = new Object[]{ theme.getId() };
			String[] names2 = new String[]{ "deviceID" };
			Object[] values2 = new Object[]{ activity.deviceId };
			activity.session.syncManager.sendDualRequest(activity.changeThemeRequestId, "LEDDetail", names, values, names2, values2);
        }
    }
}
