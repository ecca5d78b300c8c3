/*
 * Lets the user pick a start and end time and a set of weekdays, then inserts a "Schedule" row for
 * the device named by the "deviceID" intent extra through the session's syncManager. onCreate
 * registers the activity as the sync status listener, builds the views and fills both time pickers
 * with the current time. The OK button runs saveSchedule, which checks the range, shows a progress
 * dialog with a timeout thread, and stores the request's sequence number in pendingRequestId.
 * onInsertResult forwards only the reply carrying that number to uiHandler as message 1. The
 * cancel button, the header and the back key all leave through finishWithResult, which unregisters
 * the listener first.
 */
package com.smarthome.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.linxee.smarthome.R;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.client.ClientBllCore;
import com.torvelin.model.AlarmSchedule;
import com.torvelin.model.LogLevel;
import com.torvelin.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivitySetDeviceScheduleNewAdd
  extends BaseActivity
  implements View.OnClickListener, FlagCallback
{
  private static String TAG = "ActivitySetDeviceScheduleNewAdd";
  private App app = null;
  private ClientBllCore session = null;
  private int deviceId = -1;
  private ToggleButton beginTimeToggle;
  private UCHourMinute beginTime;
  private ToggleButton endTimeToggle;
  private UCHourMinute endTime;
  private RelativeLayout headLayout;
  private Button okButton;
  private Button noButton;
  private TextView titleView;
  private CheckBox mondayCheck;
  private CheckBox tuesdayCheck;
  private CheckBox wednesdayCheck;
  private CheckBox thursdayCheck;
  private CheckBox fridayCheck;
  private CheckBox saturdayCheck;
  private CheckBox sundayCheck;
  private final int noValue = -1;
  private final int zeroValue = 0;
  /**
   * Stays -1 until the first save. A second save overwrites it, so a late reply to the earlier
   * request no longer matches and is dropped.
   */
  private long pendingRequestId = -1L;
  ProgressDialog progressDialog = null;
  /**
   * Set back to 0 whenever showProgress opens a new dialog.
   */
  int progressCount = 0;
  /**
   * onInsertResult posts the matching reply here as message 1, with the Boolean result as its
   * object.
   */
  ScheduleAddHandler uiHandler = new ScheduleAddHandler(this);
  
  private void initViews()
  {
    this.titleView = ((TextView)findViewById(R.id.id_text_title));
    this.titleView.setText("< " + getResources().getString(R.string.s_set_device_addschedule));
    this.beginTimeToggle = ((ToggleButton)findViewById(R.id.id_togglebtn_begintime));
    this.endTimeToggle = ((ToggleButton)findViewById(R.id.id_togglebtn_endtime));
    // Hidden so the user cannot change them, but saveSchedule still copies their checked state
    // into the AlarmSchedule.
    this.beginTimeToggle.setVisibility(View.GONE);
    this.endTimeToggle.setVisibility(View.GONE);
    this.headLayout = ((RelativeLayout)findViewById(R.id.id_layout_head));
    this.headLayout.setOnClickListener(this);
    this.beginTime = ((UCHourMinute)findViewById(R.id.id_begintime));
    this.endTime = ((UCHourMinute)findViewById(R.id.id_endtime));
    this.mondayCheck = ((CheckBox)findViewById(R.id.id_checkbox_monday));
    this.tuesdayCheck = ((CheckBox)findViewById(R.id.id_checkbox_tuesday));
    this.wednesdayCheck = ((CheckBox)findViewById(R.id.id_checkbox_wednesday));
    this.thursdayCheck = ((CheckBox)findViewById(R.id.id_checkbox_thursday));
    this.fridayCheck = ((CheckBox)findViewById(R.id.id_checkbox_friday));
    this.saturdayCheck = ((CheckBox)findViewById(R.id.id_checkbox_saturday));
    this.sundayCheck = ((CheckBox)findViewById(R.id.id_checkbox_sunday));
    this.okButton = ((Button)findViewById(R.id.id_btn_ok));
    this.okButton.setOnClickListener(this);
    this.noButton = ((Button)findViewById(R.id.id_btn_no));
    this.noButton.setOnClickListener(this);
  }
  
  /**
   * Clears the status listener before finishing so the session stops calling back into this
   * activity, then returns the launching intent with the given code. Every caller here passes -1,
   * the value of Activity.RESULT_OK.
   */
  final void finishWithResult(int result)
  {
    if (this.session != null) {
      this.session.syncManager.setStatusListener(null);
    }
    setResult(result, getIntent());
    finish();
  }
  
  /**
   * Both pickers start on the same hour and minute. For example, opened at 14:05, both read 14:05,
   * and pressing OK without changing either fails isTimeRangeValid and only shows the time-error
   * toast.
   */
  private void fillCurrentTime()
  {
    Date now = new Date();
    this.beginTime.setHour(now.getHours());
    this.beginTime.setMinute(now.getMinutes());
    this.endTime.setHour(now.getHours());
    this.endTime.setMinute(now.getMinutes());
  }
  
  /**
   * Does nothing when there is no session or deviceId is negative. A missing "deviceID" extra
   * reads as 0, which still passes. The AlarmSchedule is used only to carry the weekday flags into
   * the value array.
   */
  private void saveSchedule()
  {
    if ((this.session != null) && (this.deviceId >= 0))
    {
      if (!isTimeRangeValid())
      {
        Toast.makeText(this, getResources().getString(R.string.str_time_error), Toast.LENGTH_SHORT).show();
        return;
      }
      AlarmSchedule schedule = new AlarmSchedule();
      
      schedule.setOpenTimeEnabled(this.beginTimeToggle.isChecked());
      schedule.setCloseTimeEnabled(this.endTimeToggle.isChecked());
      schedule.setMonday(this.mondayCheck.isChecked());
      schedule.setTuesday(this.tuesdayCheck.isChecked());
      schedule.setWednesday(this.wednesdayCheck.isChecked());
      schedule.setThursday(this.thursdayCheck.isChecked());
      schedule.setFriday(this.fridayCheck.isChecked());
      schedule.setSaturday(this.saturdayCheck.isChecked());
      schedule.setSunday(this.sundayCheck.isChecked());
      // Both times are sent in this text form, built from today's date.
      SimpleDateFormat sdf = new SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss");
      // Only hour and minute are replaced, so the date and seconds come from the moment of the
      // save. Saved at 09:30:42 with the begin picker on 07:15, the start becomes today's date at
      // 07:15:42.
      Date start = new Date();
      start.setHours(this.beginTime.getHour());
      start.setMinutes(this.beginTime.getMinute());
      schedule.setStartDate(start);
      Date end = new Date();
      end.setHours(this.endTime.getHour());
      end.setMinutes(this.endTime.getMinute());
      schedule.setEndDate(end);
      // The dialog goes up before the request is sent, so it is already showing when the reply
      // arrives.
      showProgress();
      

      // The sequence number is stored before sending, so onInsertResult can recognise the reply
      // even if it arrives at once.
      this.pendingRequestId = this.session.nextSequence();
      // k and v are parallel arrays of 13 entries: name i is sent with value i. OpenTimeIsPen,
      // CloseTimeIsPen and IsScheduleOpen are always sent as 1. Each weekday is sent as 1 or 0.
      String[] k = { "DeviceID", "OpenTime", "OpenTimeIsPen", "CloseTime", "CloseTimeIsPen", "IsMondayOpen", "IsTuesdayOpen", "IsWednesdayOpen", "IsThursdayOpen", "IsFridayOpen", "IsSaturdayOpen", "IsSundayOpen", "IsScheduleOpen" };
      

      Object[] v = { Integer.valueOf(this.deviceId), sdf.format(start), Integer.valueOf(1), sdf.format(end), Integer.valueOf(1), Integer.valueOf(schedule.isMonday() ? 1 : 0), Integer.valueOf(schedule.isTuesday() ? 1 : 0), Integer.valueOf(schedule.isWednesday() ? 1 : 0), Integer.valueOf(schedule.isThursday() ? 1 : 0), Integer.valueOf(schedule.isFriday() ? 1 : 0), Integer.valueOf(schedule.isSaturday() ? 1 : 0), Integer.valueOf(schedule.isSunday() ? 1 : 0), Integer.valueOf(1) };
      

      this.session.syncManager.sendObjectRequest(this.pendingRequestId, "Schedule", k, v);
    }
  }
  
  /**
   * A new dialog and timeout thread are created only when no dialog is showing, so pressing OK
   * again while waiting neither stacks dialogs nor starts a second thread. The dialog cannot be
   * cancelled, so the user cannot dismiss it with back.
   */
  private void showProgress()
  {
    if ((this.progressDialog == null) || (!this.progressDialog.isShowing()))
    {
      this.progressCount = 0;
      this.progressDialog = ProgressDialog.show(this, "", 
        getResources().getString(R.string.str_operating), true);
      this.progressDialog.setCancelable(false);
      if (this.progressDialog.isShowing()) {
        new Thread(new ScheduleNewAddTimeoutRunnable(this)).start();
      }
    }
  }
  
  /**
   * Only identical hour and minute are rejected. A range that wraps past midnight, such as 22:00
   * to 06:00, is accepted.
   */
  private boolean isTimeRangeValid()
  {
    if ((this.beginTime.getHour() == this.endTime.getHour()) && (this.beginTime.getMinute() == this.endTime.getMinute())) {
      return false;
    }
    return true;
  }
  
  @Override
  public void onInsertResult(Object array, long id, boolean result, String message)
  {
    LogUtil.log(
      LogLevel.INFO, 
      TAG, 
      "OnRspDelete", 
      "--" + String.format("添加日程： id = %d, result = %s, reason = %s", new Object[] { Long.valueOf(id), Boolean.valueOf(result), message }));
    // Replies with any other sequence number, including inserts started by other screens, are
    // ignored here.
    if (id == this.pendingRequestId) {
      this.uiHandler.obtainMessage(1, Boolean.valueOf(result)).sendToTarget();
    }
  }
  
  @Override
  public void onUpdateResult(Object pointer, long id, boolean success, String message) {}
  
  @Override
  public void onDeleteResult(Object pointer, long id, boolean success, String message) {}
  
  @Override
  public void onClick(View v)
  {
    // OK keeps the screen open until the reply arrives. Cancel and the header both close it with
    // -1.
    switch (v.getId())
    {
    case R.id.id_btn_ok: 
      saveSchedule();
      break;
    case R.id.id_btn_no: 
      finishWithResult(-1);
      break;
    case R.id.id_layout_head: 
      finishWithResult(-1);
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.l_activity_set_device_schedule_detail);
    // Requires the launching intent to carry extras. If the key is absent, getInt returns 0.
    this.deviceId = getIntent().getExtras().getInt("deviceID");
    this.app = ((App)getApplication());
    this.session = this.app.getConnection();
    // The session may be null. Then no listener is registered and saveSchedule returns without
    // sending anything.
    if (this.session != null) {
      this.session.syncManager.setStatusListener(this);
    }
    initViews();
    fillCurrentTime();
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // 4 is KeyEvent.KEYCODE_BACK. Returning true stops the default back handling from finishing
    // the activity a second time.
    if (keyCode == 4)
    {
      finishWithResult(-1);
      
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
