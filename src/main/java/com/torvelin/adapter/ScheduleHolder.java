/*
 * Caches a schedule row's time, repeat and switch views and carries per-row state: the schedule
 * currently bound and whether the row is drawn as checked. ScheduleAdapter sets both on every
 * bind, because the holder moves with the recycled view from row to row.
 */
package com.torvelin.adapter;

import android.widget.TextView;
import android.widget.ToggleButton;

import com.torvelin.model.AlarmSchedule;

public class ScheduleHolder {
	private Boolean checked = false;
	public TextView onTimeView;
	public TextView offTimeView;
	public TextView scheduleView;
	public ToggleButton switchButton;
	private AlarmSchedule schedule;

	public AlarmSchedule getSchedule() {
		return schedule;
	}

	public void setSchedule(AlarmSchedule schedule) {
		this.schedule = schedule;
	}

	public void setChecked(Boolean checked) {
		this.checked = checked;
	}

	public Boolean isChecked() {
		return checked;
	}
}
