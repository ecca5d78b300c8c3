/*
 * Lists alarm schedules. Each row shows on and off times, the repeat days and an on/off switch
 * that is for display only. getView recycles rows through a ScheduleHolder and calls bindSchedule
 * to fill the texts and the switch. It then marks the row checked when selectedSchedules holds a
 * schedule with the same id. That checked flag lives on the holder and decides the row's
 * background and text colors. Rows are 80 dp high and match the list width.
 */
package com.torvelin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.linxee.smarthome.R;
import com.torvelin.model.AlarmSchedule;
import com.torvelin.util.DisplayUtil;

import java.util.Date;
import java.util.List;

public class ScheduleAdapter extends BaseAdapter {

	private List<AlarmSchedule> schedules = null;
	/**
	 * Schedules shown as checked. They are matched against rows by getId(), not by reference.
	 */
	private List<AlarmSchedule> selectedSchedules = null;
	private LayoutInflater inflater = null;
	Context context;

	public ScheduleAdapter(Context context, List<AlarmSchedule> scheduleList,
			List<AlarmSchedule> selectedScheduleList) {
		this.schedules = scheduleList;
		this.inflater = LayoutInflater.from(context);
		this.selectedSchedules = selectedScheduleList;
		this.context = context;
	}

	/**
	 * Writes one schedule into the holder's views. It rewrites every view on each call, so a
	 * recycled row shows nothing from the schedule it held before.
	 */
	private void bindSchedule(AlarmSchedule schedule, ScheduleHolder holder) {

		Date startDate = schedule.getStartDate();
		// Each time is written after its resource label. Hours are not padded and minutes are
		// padded to two digits, so 7 h 5 min gives "7:05" and 18 h 30 min gives "18:30".
		holder.onTimeView.setText(context.getResources().getString(
				R.string.st_kaiqi)
				+ startDate.getHours() + ":" + (startDate.getMinutes() < 10 ? "0" : "")
				+ startDate.getMinutes());
		Date endDate = schedule.getEndDate();
		holder.offTimeView.setText(context.getResources().getString(
				R.string.st_guanbi)
				+ endDate.getHours() + ":" + (endDate.getMinutes() < 10 ? "0" : "")
				+ endDate.getMinutes());

		// Day labels are appended in order from Monday to Sunday, with no separator between them.
		Boolean isRepeat = false;
		String repeatText = "";
		if (schedule.isMonday()) {
			repeatText += context.getResources().getString(R.string.st_zhouyi);
			isRepeat = true;
		}
		if (schedule.isTuesday()) {
			repeatText += context.getResources().getString(R.string.st_zhouer);
			isRepeat = true;
		}
		if (schedule.isWednesday()) {
			repeatText += context.getResources().getString(R.string.st_zhousan);
			isRepeat = true;
		}
		if (schedule.isThursday()) {
			repeatText += context.getResources().getString(R.string.st_zhousi);
			isRepeat = true;
		}
		if (schedule.isFriday()) {
			repeatText += context.getResources().getString(R.string.st_zhouwu);
			isRepeat = true;
		}
		if (schedule.isSaturday()) {
			repeatText += context.getResources().getString(R.string.st_zhouliu);
			isRepeat = true;
		}
		if (schedule.isSunday()) {
			repeatText += context.getResources().getString(R.string.st_zhoutian);
			isRepeat = true;
		}
		// With at least one day set, the text is the st_chongfu string followed by the day labels.
		// With no day set, it is only the st_buchongfu string, because repeatText is still empty.
		repeatText = isRepeat ? context.getResources().getString(
				R.string.st_chongfu)
				+ repeatText : context.getResources().getString(
				R.string.st_buchongfu)
				+ repeatText;
		holder.scheduleView.setText(repeatText);

		// The switch mirrors isScheduleOpen(). It is disabled in getView, so the user cannot
		// toggle it from this row.
		if (schedule.isScheduleOpen()) {
			holder.switchButton.setChecked(true);
		} else {
			holder.switchButton.setChecked(false);
		}

	}

	@Override
	public int getCount() {
		return schedules.size();
	}

	@Override
	public Object getItem(int position) {
		return schedules.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScheduleHolder holder = null;
		if (convertView == null) {
			holder = new ScheduleHolder();
			convertView = inflater.inflate(
					R.layout.l_item_set_device_schedule, null);

			holder.onTimeView = (TextView) convertView
					.findViewById(R.id.id_textView_ontime);
			holder.offTimeView = (TextView) convertView
					.findViewById(R.id.id_textView_offtime);
			holder.scheduleView = (TextView) convertView
					.findViewById(R.id.id_textView_schedule);
			holder.switchButton = (ToggleButton) convertView
					.findViewById(R.id.id_togglebtn_onoff);
			// Making the switch unfocusable lets the list row itself receive item clicks, and
			// disabling it leaves it for display only.
			holder.switchButton.setFocusable(false);
			holder.switchButton.setEnabled(false);
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					DisplayUtil.dip2px(context, 80.0F));
			convertView.setLayoutParams(param);
			convertView.setTag(holder);
		} else {
			holder = (ScheduleHolder) convertView.getTag();
		}

		bindSchedule(schedules.get(position), holder);
		// Records whether the loop found a match, so the holder's flag can be cleared otherwise. A
		// recycled holder may still carry the previous row's flag.
		Boolean checked = false;
		for (AlarmSchedule site : selectedSchedules) {
			if (site.getId() == schedules.get(position).getId()) {
				holder.setChecked(true);
				checked = true;
				break;
			}
		}
		if (!checked) {
			holder.setChecked(false);
		}
		// Checked rows get the check background and white text. Other rows get the normal
		// background and the fixed RGB(88, 93, 111) text color.
		if (holder.isChecked()) {
			convertView.setBackgroundResource(R.drawable.i_bg_item_check);
			holder.onTimeView.setTextColor(Color.WHITE);
			holder.offTimeView.setTextColor(Color.WHITE);
			holder.scheduleView.setTextColor(Color.WHITE);
		} else {
			convertView.setBackgroundResource(R.drawable.i_bg_item_normal);
			holder.onTimeView.setTextColor(Color.rgb(88, 93, 111));
			holder.offTimeView.setTextColor(Color.rgb(88, 93, 111));
			holder.scheduleView.setTextColor(Color.rgb(88, 93, 111));
		}

		// Stores the bound schedule on the holder, so it can be read back from the row's tag.
		holder.setSchedule(schedules.get(position));
		return convertView;
	}
}
