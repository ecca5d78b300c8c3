package com.smarthome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class AddClickListener implements View.OnClickListener {
	final ActivitySetDeviceSchedule schedule;

	AddClickListener(ActivitySetDeviceSchedule schedule) {
		this.schedule = schedule;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(schedule, ActivitySetDeviceScheduleNewAdd.class);
		Bundle b = new Bundle();
		b.putInt("deviceID", schedule.deviceId);
		intent.putExtras(b);
		// request code 1 reloads every row on return; 0 belongs to the detail screen
		schedule.startActivityForResult(intent, 1);
	}
}
