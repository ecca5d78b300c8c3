/*
 * Edits one alarm schedule chosen by the "scheduleID" extra. onCreate loads it from ScheduleDao
 * into two hour/minute pickers, seven weekday checkboxes and two toggles that stay hidden. OK
 * validates the two times, opens a progress dialog and sends a "Schedule" update, with the changed
 * fields paired with the schedule's ID condition. onUpdateResult matches the response to requestId
 * and forwards it to ScheduleDetailHandler. Cancel, the header and the back key all leave through
 * closeAndReturn.
 */
package com.smarthome.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.linxee.smarthome.R;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.ScheduleDao;
import com.torvelin.model.AlarmSchedule;
import com.torvelin.model.LogLevel;
import com.torvelin.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Acts as its own click listener for the header and both buttons, and as the syncManager status
 * listener while open.
 */
public class ActivitySetDeviceScheduleDetail extends BaseActivity implements
		View.OnClickListener, FlagCallback {

	// ///////////////////////////////////////////////////////////////
	// 属性、事件定义部分
	// ///////////////////////////////////////////////////////////////
	private static String TAG = "ActivitySetDeviceScheduleDetail";

	private RelativeLayout headLayout;

	/**
	 * Hidden by initViews, but still loaded from the schedule and saved back as the open and close
	 * enabled flags.
	 */
	private ToggleButton beginToggle;
	private ToggleButton endToggle;
	private UCHourMinute beginTime;
	private UCHourMinute endTime;
	private CheckBox mondayBox;
	private CheckBox tuesdayBox;
	private CheckBox wednesdayBox;
	private CheckBox thursdayBox;
	private CheckBox fridayBox;
	private CheckBox saturdayBox;
	private CheckBox sundayBox;
	private Button okButton;
	private Button cancelButton;

	private App app = null;
	ClientBllCore session = null;

	private final int INVALID_ID = -1;
	private final int DEFAULT_VALUE = 0;

	/**
	 * Stays INVALID_ID only if no extra value is read; onCreate overwrites it from "scheduleID".
	 */
	private int scheduleId = INVALID_ID;
	private ScheduleDao scheduleRepo = null;
	private AlarmSchedule schedule = null;

	// ///////////////////////////////////////////////////
	// 初始化和加载
	// ///////////////////////////////////////////////////

	private void initViews() {
		beginToggle = (ToggleButton) findViewById(R.id.id_togglebtn_begintime);
		endToggle = (ToggleButton) findViewById(R.id.id_togglebtn_endtime);

		// Hiding leaves each toggle's checked state, as loaded, to be saved unchanged.
		beginToggle.setVisibility(View.GONE);
		endToggle.setVisibility(View.GONE);

		headLayout = (RelativeLayout) findViewById(R.id.id_layout_head);
		headLayout.setOnClickListener(this);
		beginTime = (UCHourMinute) findViewById(R.id.id_begintime);
		endTime = (UCHourMinute) findViewById(R.id.id_endtime);
		mondayBox = (CheckBox) findViewById(R.id.id_checkbox_monday);
		tuesdayBox = (CheckBox) findViewById(R.id.id_checkbox_tuesday);
		wednesdayBox = (CheckBox) findViewById(R.id.id_checkbox_wednesday);
		thursdayBox = (CheckBox) findViewById(R.id.id_checkbox_thursday);
		fridayBox = (CheckBox) findViewById(R.id.id_checkbox_friday);
		saturdayBox = (CheckBox) findViewById(R.id.id_checkbox_saturday);
		sundayBox = (CheckBox) findViewById(R.id.id_checkbox_sunday);
		okButton = (Button) findViewById(R.id.id_btn_ok);
		okButton.setOnClickListener(this);

		cancelButton = (Button) findViewById(R.id.id_btn_no);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * Loads only for ids of 1 or more; a missing schedule leaves every control at its layout
	 * default.
	 */
	private void loadSchedule() {
		if (this.scheduleId >= 1) {
			this.scheduleRepo = new ScheduleDao(this);
			this.schedule = this.scheduleRepo.getScheduleById(scheduleId);
			if (this.schedule != null) {
				beginToggle.setChecked(this.schedule.isOpenTimeEnabled());
				endToggle.setChecked(this.schedule.isCloseTimeEnabled());
				mondayBox.setChecked(this.schedule.isMonday());
				tuesdayBox.setChecked(this.schedule.isTuesday());
				wednesdayBox.setChecked(this.schedule.isWednesday());
				thursdayBox.setChecked(this.schedule.isThursday());
				fridayBox.setChecked(this.schedule.isFriday());
				saturdayBox.setChecked(this.schedule.isSaturday());
				sundayBox.setChecked(this.schedule.isSunday());

				// Only the hour and minute of the stored dates are used; the date part is ignored.
				Date beginDate = this.schedule.getStartDate();
				beginTime.setHour(beginDate.getHours());
				beginTime.setMinute(beginDate.getMinutes());

				Date endDate = this.schedule.getEndDate();
				endTime.setHour(endDate.getHours());
				endTime.setMinute(endDate.getMinutes());
			}
		}
	}

	/**
	 * Clears the listener, then finishes with RESULT_OK on every exit path, including cancel and
	 * back.
	 */
	private void closeAndReturn() {
		if (this.session != null) {
			this.session.syncManager.setStatusListener(null);
		}

		this.setResult(Activity.RESULT_OK, this.getIntent());
		this.finish();
	}

	// ///////////////////////////////////////////////////
	// 服务请求及其命令响应
	// ///////////////////////////////////////////////////
	private void saveSchedule() {
		// A negative id saves nothing and just closes; an id of 0 passes this check and is sent.
		if (this.scheduleId < 0) {
			this.closeAndReturn();
		} else {
			// Without a connection the method returns with the screen still open and nothing sent.
			if (this.session == null) {
				return;
			}

			// Identical begin and end times are rejected with a toast, and nothing is sent.
			if (!isBeginEndDifferent()) {
				Toast.makeText(this,
						getResources().getString(R.string.str_time_error_reset),
						Toast.LENGTH_SHORT).show();
				return;
			}

			// info only supplies the values to send; it is not written to ScheduleDao here.
			AlarmSchedule info = new AlarmSchedule();
			info.setOpenTimeEnabled(beginToggle.isChecked());
			info.setCloseTimeEnabled(endToggle.isChecked());
			info.setMonday(mondayBox.isChecked());
			info.setTuesday(tuesdayBox.isChecked());
			info.setWednesday(wednesdayBox.isChecked());
			info.setThursday(thursdayBox.isChecked());
			info.setFriday(fridayBox.isChecked());
			info.setSaturday(saturdayBox.isChecked());
			info.setSunday(sundayBox.isChecked());

			// Dates are sent as full timestamps: new Date() keeps today's date and the current
			// seconds, so picking 7:30 at 14:03:09 sends today's date with 07:30:09.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			Date beginDate = new Date();
			beginDate.setHours(beginTime.getHour());
			beginDate.setMinutes(beginTime.getMinute());
			info.setStartDate(beginDate);

			Date endDate = new Date();
			endDate.setHours(endTime.getHour());
			endDate.setMinutes(endTime.getMinute());
			info.setEndDate(endDate);

			// The dialog and its timeout thread start before the request, so a lost response still
			// ends at the timeout.
			this.showProgress();

			// requestId is set before the update is sent so that onUpdateResult can match the
			// response.
			this.requestId = this.session.nextSequence();
			String[] keys = new String[] { "OpenTime", "OpenTimeIsPen",
					"CloseTime", "CloseTimeIsPen", "IsMondayOpen",
					"IsTuesdayOpen", "IsWednesdayOpen", "IsThursdayOpen",
					"IsFridayOpen", "IsSaturdayOpen", "IsSundayOpen" };
			// Values pair with keys by position, 11 of each.
			Object[] values = new Object[] { df.format(beginDate),
					info.isOpenTimeEnabled() ? 1 : 0, df.format(endDate),
					info.isCloseTimeEnabled() ? 1 : 0, info.isMonday() ? 1 : 0,
					info.isTuesday() ? 1 : 0, info.isWednesday() ? 1 : 0,
					info.isThursday() ? 1 : 0, info.isFriday() ? 1 : 0,
					info.isSaturday() ? 1 : 0, info.isSunday() ? 1 : 0 };
			// The ID condition limits the update to the record being edited.
			String[] conditionKeys = new String[] { "ID" };
			Object[] conditionValues = new Object[] { this.scheduleId };
			this.session.syncManager.sendDualRequest(this.requestId, "Schedule",
					keys, values, conditionKeys, conditionValues);
		}
	}

	/**
	 * -1 until the first save; onUpdateResult ignores every response whose id does not match.
	 */
	private long requestId = -1;

	ProgressDialog progressDialog = null;
	final static int SAVE_TOAST = 0;

	/**
	 * Reset to SAVE_TOAST each time the progress dialog opens.
	 */
	int saveState = SAVE_TOAST;

	// ///////////////////////////////////////////////////
	// UI异步事件
	// ///////////////////////////////////////////////////

	ScheduleDetailHandler handler = new ScheduleDetailHandler(this);

	// ///////////////////////////////////////////////////
	// UI事件响应
	// ///////////////////////////////////////////////////
	private void showProgress() {
		// Ignored while a save is already showing progress, so a double tap on OK does not start a
		// second timer.
		if (this.progressDialog == null || !this.progressDialog.isShowing()) {
			this.saveState = SAVE_TOAST;
			this.progressDialog = ProgressDialog.show(this, "", getResources()
					.getString(R.string.str_operating), true);
			this.progressDialog.setCancelable(false);
			if (this.progressDialog.isShowing()) {
				ScheduleDetailTimeoutRunnable runnable = new ScheduleDetailTimeoutRunnable(
						this);
				(new Thread(runnable)).start();
			}
		} else {
			// 如果在操作中，不再重复响应
		}
	}

	/**
	 * Only an exact match of hour and minute counts as equal: 8:00 and 8:00 give false, while 8:00
	 * and 20:00 give true.
	 */
	private boolean isBeginEndDifferent() {
		if (beginTime.getHour() == endTime.getHour()) {
			if (beginTime.getMinute() == endTime.getMinute()) {
				return false;
			}
		}

		return true;
	}

	// ///////////////////////////////////////////////////
	// 事件响应
	// ///////////////////////////////////////////////////

	@Override
	public void onInsertResult(Object sender, long request, boolean result,
			String text) {
	}

	@Override
	public void onUpdateResult(Object sender, long request, boolean result,
			String text) {
		LogUtil.log(LogLevel.INFO, TAG, "OnRspDelete",
				"--"
						+ String.format("更新日程： id = %d, result = %s, reason = %s",
								request, result, text));
		// A matching response is forwarded as message what 1 with the boolean outcome.
		if (request == this.requestId) {
			this.handler.obtainMessage(1, result).sendToTarget();
		}
	}

	@Override
	public void onDeleteResult(Object sender, long request, boolean result,
			String text) {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.id_btn_ok:
			this.saveSchedule();
			break;
		case R.id.id_btn_no:
			this.closeAndReturn();
			break;
		case R.id.id_layout_head:
			this.closeAndReturn();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_set_device_schedule_detail);

		// Key set by the schedule list screen when opening this one.
		scheduleId = this.getIntent().getExtras().getInt("scheduleID");

		this.app = (App) this.getApplication();
		this.session = this.app.getConnection();
		if (this.session != null) {
			this.session.syncManager.setStatusListener(this);
		}

		// initViews must run first because loadSchedule writes into the views it finds.
		initViews();
		loadSchedule();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back behaves like cancel: it returns RESULT_OK and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.closeAndReturn();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

}
