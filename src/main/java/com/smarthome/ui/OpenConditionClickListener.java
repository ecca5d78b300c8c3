/*
 * Opens ActivityCondition for the clicked appliance. The DeviceItem from the view tag is passed as
 * a Serializable extra under the key com.ser.app, so the new activity can read it back with that
 * key.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torvelin.model.DeviceItem;

class OpenConditionClickListener implements View.OnClickListener
{
	final ActivityElectrical activity;
	
	OpenConditionClickListener(ActivityElectrical activity) 
	{
		this.activity = activity;
	}

	public void onClick(View v) 
	{
		DeviceItem appliance = (DeviceItem)v.getTag();
				
		Intent intent = new Intent();
		
		intent.setClass(activity, ActivityCondition.class);
        Bundle bundle = new Bundle();
        
        bundle.putSerializable("com.ser.app", appliance);
       
        intent.putExtras(bundle);
        activity.startActivity(intent);
	}
};
