/*
 * Shows a device's name and room and three switches (ring, SMS and automatic power off) kept in a
 * "SecurityLinkage" row, and sends any change through the session's syncManager. onCreate
 * registers the activity as the status listener, wires the views, and loadDevice fills them from
 * the local device, room and linkage DAOs. Each switch change shows a progress dialog, stores a
 * new sequence number in the pending field for that switch, and sends an update when a linkage row
 * exists or an insert when it does not. onInsertResult and onUpdateResult route replies by those
 * numbers, reload the device or linkage on success, and post message 0, 1, 4, 5 or 6 to handler.
 * Name and room edits go through managed dialogs 1 and 3, whose buttons get their listeners in
 * onPrepareDialog.
 */
package com.smarthome.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.linxee.smarthome.R;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.DeviceDao;
import com.torvelin.dao.RoomDao;
import com.torvelin.dao.SecurityLinkageDao;
import com.torvelin.model.Device;
import com.torvelin.model.ItemFlags;
import com.torvelin.model.Room;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivitySetDeviceSmoke
  extends BaseActivity
  implements View.OnClickListener, FlagCallback
{
  TextView titleView;
  TextView nameView;
  TextView houseView;
  private RelativeLayout headLayout;
  private RelativeLayout nameLayout;
  private RelativeLayout iconLayout;
  private RelativeLayout houseLayout;
  private RelativeLayout alarmRingLayout;
  private RelativeLayout alarmSmsLayout;
  private LinearLayout alarmOverProofLayout;
  ToggleButton alarmRingToggle;
  ToggleButton alarmSmsToggle;
  ToggleButton alarmOverProofToggle;
  /**
   * Set to the displayed name each time the name dialog is prepared.
   */
  String editedName;
  String editedValue;
  private SecurityLinkageDao linkageManager;
  private DeviceDao deviceManager = null;
  RoomDao roomManager = null;
  Device device = null;
  ItemFlags linkage = null;
  /**
   * Read from the "devid" extra. Only ids of 1 or more load a device, room and linkage.
   */
  int deviceId = -1;
  String roomName = null;
  private NameDialog nameDialog = null;
  HouseDialog houseDialog = null;
  private App app = null;
  ClientBllCore session = null;
  /**
   * Each kind of request has its own sequence field so the callbacks can tell replies apart. All
   * start at -1, and a new request of the same kind overwrites the earlier number, so only the
   * latest reply of that kind is routed.
   */
  long pendingNameRequestId = -1L;
  long pendingMoveRequestId = -1L;
  long pendingRingRequestId = -1L;
  long pendingSmsRequestId = -1L;
  long pendingAutoOffRequestId = -1L;
  ProgressDialog progressDialog = null;
  /**
   * Set back to 0 whenever showProgress opens a new dialog.
   */
  int progressStep = 0;
  /**
   * Receives message 0 for a name reply, 1 for a move, 4 for ring, 5 for SMS and 6 for auto power
   * off, each carrying the Boolean result.
   */
  SmokeHandler handler = new SmokeHandler(this);
  
  private void initViews()
  {
    this.titleView = ((TextView)findViewById(R.id.id_text_title));
    this.nameView = ((TextView)findViewById(R.id.id_text_name));
    this.houseView = ((TextView)findViewById(R.id.id_text_house));
    // This text stays in place until loadDevice replaces it with the room name. For device ids
    // below 1 it is never replaced.
    this.houseView.setText(getResources().getString(R.string.str_kitchen));
    this.headLayout = ((RelativeLayout)findViewById(R.id.id_layout_head));
    this.headLayout.setOnClickListener(this);
    this.nameLayout = ((RelativeLayout)findViewById(R.id.id_layout_name));
    this.nameLayout.setOnClickListener(this);
    this.iconLayout = ((RelativeLayout)findViewById(R.id.id_layout_icon));
    this.iconLayout.setOnClickListener(this);
    this.houseLayout = ((RelativeLayout)findViewById(R.id.id_layout_house));
    this.houseLayout.setOnClickListener(this);
    this.alarmRingLayout = ((RelativeLayout)findViewById(R.id.id_layout_alarmRing));
    this.alarmRingLayout.setOnClickListener(this);
    this.alarmSmsLayout = ((RelativeLayout)findViewById(R.id.id_layout_alarmSms));
    this.alarmSmsLayout.setOnClickListener(this);
    this.alarmOverProofLayout = ((LinearLayout)findViewById(R.id.id_layout_alarmOverProof));
    // The whole row and the switch inside it are both clickable. onClick handles the two
    // differently because the switch has already flipped itself by the time the click arrives.
    this.alarmOverProofLayout.setOnClickListener(this);
    this.alarmRingToggle = ((ToggleButton)findViewById(R.id.id_togglebtn_alarmRing));
    this.alarmRingToggle.setOnClickListener(this);
    this.alarmSmsToggle = ((ToggleButton)findViewById(R.id.id_togglebtn_alarmSms));
    this.alarmSmsToggle.setOnClickListener(this);
    this.alarmOverProofToggle = ((ToggleButton)findViewById(R.id.id_togglebtn_alarmOverProof));
    this.alarmOverProofToggle.setOnClickListener(this);
  }
  
  /**
   * With an existing linkage row, only IsRing is updated. Otherwise a full row is inserted with
   * SMS and auto power off taken from their switches and the other flags at 0. Both callbacks
   * check pendingRingRequestId, so either reply ends up as handler message 4.
   */
  private void setAlarmRing(Boolean alarm)
  {
    // The local DAO decides between update and insert on every call, not the cached linkage field.
    if (this.linkageManager.hasSecurityLinkage(this.deviceId))
    {
      showProgress();
      this.pendingRingRequestId = this.session.nextSequence();
      String[] k = { "IsRing" };
      Object[] v = { Integer.valueOf(alarm.booleanValue() ? 1 : 0) };
      // where and vals pick the row to update by its DeviceID.
      String[] where = new String[1];
      where[0] = "DeviceID";
      Object[] vals = new Object[1];
      vals[0] = Integer.valueOf(this.deviceId);
      this.session.syncManager.sendDualRequest(this.pendingRingRequestId, "SecurityLinkage", k, v, where, vals);
    }
    else
    {
      showProgress();
      this.pendingRingRequestId = this.session.nextSequence();
      String[] k = { "DeviceID", "IsRing", "IsSMS", "IsRecord", "CameraID", "IsPet", "IsAutomaticPowerOff" };
      
      Object[] v = { Integer.valueOf(this.deviceId), Integer.valueOf(alarm.booleanValue() ? 1 : 0), Integer.valueOf(this.alarmSmsToggle.isChecked() ? 1 : 0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(this.alarmOverProofToggle.isChecked() ? 1 : 0) };
      this.session.syncManager.sendObjectRequest(this.pendingRingRequestId, "SecurityLinkage", k, v);
    }
  }
  
  /**
   * Inserts a "Log" row stamped with the current time, the profile's user name and the platform,
   * with Module, Room and Status left empty. The sequence number is not stored, so the callbacks
   * never match its reply.
   */
  void writeLog(String message)
  {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date now = new Date();
    String username = this.app.getProfile().getName();
    String client = this.app.getPlatform();
    String[] k = { "Time", "Content", "Module", "UserName", "Client", "Room", "Status" };
    

    Object[] v = { sdf.format(now), message, "", username, client, "", "" };
    

    long id = this.session.nextSequence();
    

    this.session.syncManager.sendObjectRequest(id, "Log", k, v);
  }
  
  /**
   * Runs only for device ids of 1 or more. Otherwise device stays null and the name and room
   * dialogs are never created. The room is looked up by the device's getRoomId() value.
   */
  private void loadDevice()
  {
    if (this.deviceId >= 1)
    {
      this.deviceManager = new DeviceDao(this);
      this.device = this.deviceManager.getDevice(this.deviceId);
      
      this.roomManager = new RoomDao(this);
      Room r = this.roomManager.getRoomById(this.device.getRoomId());
      if (r != null) {
        this.roomName = r.getName();
      }
      this.linkageManager = new SecurityLinkageDao(this);
      this.linkage = this.linkageManager.getSecurityLinkage(this.deviceId);
      
      String title = this.roomName != null ? " < " + this.device.getName() : 
        " < " + this.device.getName();
      this.titleView.setText(title);
      this.nameView.setText(this.device.getName());
      this.houseView.setText(this.roomName);
      // With no linkage row, all three switches show on. Those on states then feed the insert row
      // that the first switch change builds.
      if (this.linkage != null) {
        this.alarmRingToggle.setChecked(this.linkage.isRing());
      } else {
        this.alarmRingToggle.setChecked(true);
      }
      if (this.linkage != null) {
        this.alarmSmsToggle.setChecked(this.linkage.isSms());
      } else {
        this.alarmSmsToggle.setChecked(true);
      }
      if (this.linkage != null) {
        this.alarmOverProofToggle.setChecked(this.linkage.isAutoPowerOff());
      } else {
        this.alarmOverProofToggle.setChecked(true);
      }
    }
  }
  
  /**
   * Same pattern as setAlarmRing, but the update touches only IsSMS. An insert takes ring and auto
   * power off from their switches.
   */
  private void setAlarmSms(Boolean alarm)
  {
    if (this.linkageManager.hasSecurityLinkage(this.deviceId))
    {
      showProgress();
      this.pendingSmsRequestId = this.session.nextSequence();
      String[] k = { "IsSMS" };
      Object[] v = { Integer.valueOf(alarm.booleanValue() ? 1 : 0) };
      String[] where = new String[1];
      where[0] = "DeviceID";
      Object[] vals = new Object[1];
      vals[0] = Integer.valueOf(this.deviceId);
      this.session.syncManager.sendDualRequest(this.pendingSmsRequestId, "SecurityLinkage", k, v, where, vals);
    }
    else
    {
      showProgress();
      this.pendingSmsRequestId = this.session.nextSequence();
      String[] k = { "DeviceID", "IsRing", "IsSMS", "IsRecord", "CameraID", "IsPet", "IsAutomaticPowerOff" };
      
      Object[] v = { Integer.valueOf(this.deviceId), Integer.valueOf(this.alarmRingToggle.isChecked() ? 1 : 0), Integer.valueOf(alarm.booleanValue() ? 1 : 0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(this.alarmOverProofToggle.isChecked() ? 1 : 0) };
      this.session.syncManager.sendObjectRequest(this.pendingSmsRequestId, "SecurityLinkage", k, v);
    }
  }
  
  /**
   * A new dialog and timeout thread are created only when none is showing, so rapid switch taps
   * share one dialog and one timeout. The dialog cannot be dismissed with back.
   */
  final void showProgress()
  {
    if ((this.progressDialog == null) || (!this.progressDialog.isShowing()))
    {
      this.progressStep = 0;
      this.progressDialog = ProgressDialog.show(this, "", 
        getResources().getString(R.string.str_updating), true);
      this.progressDialog.setCancelable(false);
      if (this.progressDialog.isShowing()) {
        new Thread(new SmokeTimeoutRunnable(this)).start();
      }
    }
  }
  
  /**
   * Same pattern for IsAutomaticPowerOff. An insert takes ring and SMS from their switches.
   */
  private void setAlarmOverProof(Boolean alarm)
  {
    if (this.linkageManager.hasSecurityLinkage(this.deviceId))
    {
      showProgress();
      this.pendingAutoOffRequestId = this.session.nextSequence();
      String[] k = { "IsAutomaticPowerOff" };
      Object[] v = { Integer.valueOf(alarm.booleanValue() ? 1 : 0) };
      String[] where = new String[1];
      where[0] = "DeviceID";
      Object[] vals = new Object[1];
      vals[0] = Integer.valueOf(this.deviceId);
      this.session.syncManager.sendDualRequest(this.pendingAutoOffRequestId, "SecurityLinkage", k, v, where, vals);
    }
    else
    {
      showProgress();
      this.pendingAutoOffRequestId = this.session.nextSequence();
      String[] k = { "DeviceID", "IsRing", "IsSMS", "IsRecord", "CameraID", "IsPet", "IsAutomaticPowerOff" };
      
      Object[] v = { Integer.valueOf(this.deviceId), Integer.valueOf(this.alarmRingToggle.isChecked() ? 1 : 0), Integer.valueOf(this.alarmSmsToggle.isChecked() ? 1 : 0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(alarm.booleanValue() ? 1 : 0) };
      this.session.syncManager.sendObjectRequest(this.pendingAutoOffRequestId, "SecurityLinkage", k, v);
    }
  }
  
  /**
   * Only the three switch requests can arrive as inserts, because they insert when no linkage row
   * exists. Name and move replies come through onUpdateResult.
   */
  @Override
  public void onInsertResult(Object sender, long id, boolean result, String message)
  {
    System.out.println(String.format(
      "请求插入结果： id = %d, result = %s, reason = %s", new Object[] {
      Long.valueOf(id), Boolean.valueOf(result), message }));
    if (id == this.pendingRingRequestId)
    {
      if (result) {
        // Refreshes the cached linkage only on success. The handler is posted either way, so
        // failures also reach it.
        this.linkage = this.linkageManager.getSecurityLinkage(this.deviceId);
      }
      this.handler.obtainMessage(4, Boolean.valueOf(result)).sendToTarget();
    }
    else if (id == this.pendingSmsRequestId)
    {
      if (result) {
        this.linkage = this.linkageManager.getSecurityLinkage(this.deviceId);
      }
      this.handler.obtainMessage(5, Boolean.valueOf(result)).sendToTarget();
    }
    else if (id == this.pendingAutoOffRequestId)
    {
      if (result) {
        this.linkage = this.linkageManager.getSecurityLinkage(this.deviceId);
      }
      this.handler.obtainMessage(6, Boolean.valueOf(result)).sendToTarget();
    }
  }
  
  /**
   * Checked in order name, move, ring, SMS, auto power off. An id that matches none of them, such
   * as a writeLog reply, is ignored.
   */
  @Override
  public void onUpdateResult(Object sender, long id, boolean result, String message)
  {
    System.out.println(String.format(
      "请求更新结果： id = %d, result = %s, reason = %s", new Object[] {
      Long.valueOf(id), Boolean.valueOf(result), message }));
    if (id == this.pendingNameRequestId)
    {
      if (result) {
        this.device = this.deviceManager.getDevice(this.deviceId);
      }
      this.handler.obtainMessage(0, Boolean.valueOf(result)).sendToTarget();
    }
    else if (id == this.pendingMoveRequestId)
    {
      if (result) {
        this.device = this.deviceManager.getDevice(this.deviceId);
      }
      this.handler.obtainMessage(1, Boolean.valueOf(result)).sendToTarget();
    }
    else if (id == this.pendingRingRequestId)
    {
      if (result) {
        this.linkage = this.linkageManager.getSecurityLinkage(this.deviceId);
      }
      this.handler.obtainMessage(4, Boolean.valueOf(result)).sendToTarget();
    }
    else if (id == this.pendingSmsRequestId)
    {
      if (result) {
        this.linkage = this.linkageManager.getSecurityLinkage(this.deviceId);
      }
      this.handler.obtainMessage(5, Boolean.valueOf(result)).sendToTarget();
    }
    else if (id == this.pendingAutoOffRequestId)
    {
      if (result) {
        this.linkage = this.linkageManager.getSecurityLinkage(this.deviceId);
      }
      this.handler.obtainMessage(6, Boolean.valueOf(result)).sendToTarget();
    }
  }
  
  @Override
  public void onDeleteResult(Object sender, long id, boolean result, String message) {}
  
  @Override
  public void onClick(View v)
  {
    // Row clicks ask for the opposite of the switch's current state. For switch clicks, the
    // ToggleButton has already flipped its own state before onClick. For example, if ring is off
    // and the user taps its switch, isChecked is now true: the code sets it back to false and
    // requests true.
    switch (v.getId())
    {
    case R.id.id_layout_head: 
      // The header returns -1 (RESULT_OK), while the back key returns 0 (RESULT_CANCELED).
      setResult(-1, getIntent());
      this.session.syncManager.setStatusListener(null);
      finish();
      break;
    case R.id.id_layout_name: 
      // showDialog(1) builds the dialog through onCreateDialog the first time, then runs
      // onPrepareDialog before every showing.
      showDialog(1);
      break;
    case R.id.id_layout_icon: 
      Toast.makeText(getApplication(), 
        getResources().getString(R.string.str_cannot_change_pic), Toast.LENGTH_SHORT).show();
      break;
    case R.id.id_layout_house: 
      showDialog(3);
      break;
    case R.id.id_layout_alarmRing: 
      if (this.alarmRingToggle.isChecked()) {
        setAlarmRing(Boolean.valueOf(false));
      } else {
        setAlarmRing(Boolean.valueOf(true));
      }
      break;
    case R.id.id_togglebtn_alarmRing: 
      if (this.alarmRingToggle.isChecked())
      {
        this.alarmRingToggle.setChecked(false);
        setAlarmRing(Boolean.valueOf(true));
      }
      else
      {
        this.alarmRingToggle.setChecked(true);
        setAlarmRing(Boolean.valueOf(false));
      }
      break;
    case R.id.id_layout_alarmSms: 
      if (this.alarmSmsToggle.isChecked()) {
        setAlarmSms(Boolean.valueOf(false));
      } else {
        setAlarmSms(Boolean.valueOf(true));
      }
      break;
    case R.id.id_togglebtn_alarmSms: 
      if (this.alarmSmsToggle.isChecked())
      {
        this.alarmSmsToggle.setChecked(false);
        setAlarmSms(Boolean.valueOf(true));
      }
      else
      {
        this.alarmSmsToggle.setChecked(true);
        setAlarmSms(Boolean.valueOf(false));
      }
      break;
    case R.id.id_layout_alarmOverProof: 
      if (this.alarmOverProofToggle.isChecked()) {
        setAlarmOverProof(Boolean.valueOf(false));
      } else {
        setAlarmOverProof(Boolean.valueOf(true));
      }
      break;
    case R.id.id_togglebtn_alarmOverProof: 
      if (this.alarmOverProofToggle.isChecked())
      {
        this.alarmOverProofToggle.setChecked(false);
        setAlarmOverProof(Boolean.valueOf(true));
      }
      else
      {
        this.alarmOverProofToggle.setChecked(true);
        setAlarmOverProof(Boolean.valueOf(false));
      }
      break;
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.l_activity_set_device_smoke);
    // The key here is "devid", which differs from the "deviceID" key the schedule screen reads.
    this.deviceId = getIntent().getExtras().getInt("devid");
    this.app = ((App)getApplication());
    this.session = this.app.getConnection();
    // Unlike the schedule screen, there is no null check. This screen requires getConnection to
    // return a session.
    this.session.syncManager.setStatusListener(this);
    initViews();
    loadDevice();
  }
  
  /**
   * Dialogs are built only when a device was loaded. They are kept in fields so that
   * onPrepareDialog can reach their buttons and input field.
   */
  @Override
  protected Dialog onCreateDialog(int id)
  {
    Dialog dlg = null;
    if (this.device != null) {
      switch (id)
      {
      case 1: 
        this.nameDialog = new NameDialog(this);
        dlg = this.nameDialog;
        break;
      case 3: 
        this.houseDialog = new HouseDialog(this, this.device.getRoomId());
        // The room dialog starts on the device's current room id and cannot be cancelled, so it
        // closes only through its buttons.
        this.houseDialog.setCancelable(false);
        dlg = this.houseDialog;
      }
    }
    return dlg;
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // 4 is KeyEvent.KEYCODE_BACK. The listener is cleared before finishing, as in the header
    // branch of onClick.
    if (keyCode == 4)
    {
      setResult(0, getIntent());
      this.session.syncManager.setStatusListener(null);
      finish();
      
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
  
  /**
   * Runs before every showing. It resets the name input to the displayed name and attaches fresh
   * button listeners each time, going through the stored dialog fields, which hold the same
   * objects that onCreateDialog returned.
   */
  @Override
  protected void onPrepareDialog(int id, Dialog dialog)
  {
    switch (id)
    {
    case 1: 
      EditText nameInput = (EditText)this.nameDialog.findViewById(R.id.id_input_name);
      nameInput.setText(this.nameView.getText());
      this.editedName = this.nameView.getText().toString();
      ((Button)this.nameDialog.findViewById(R.id.id_btn_ok)).setOnClickListener(new SmokeNameClickListener(
        this, nameInput));
      ((Button)this.nameDialog.findViewById(R.id.id_btn_no)).setOnClickListener(new SmokeNameCancelClickListener(
        this));
      break;
    case 3: 
      ((Button)this.houseDialog.findViewById(R.id.id_btn_ok)).setOnClickListener(new SmokeRoomConfirmClickListener(
        this));
      ((Button)this.houseDialog.findViewById(R.id.id_btn_no)).setOnClickListener(new SmokeRoomCancelClickListener(
        this));
    }
    super.onPrepareDialog(id, dialog);
  }
}
