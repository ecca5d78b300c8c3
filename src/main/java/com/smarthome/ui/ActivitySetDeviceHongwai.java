/*
 * Shows and edits one device's settings: its name, its room, and two alarm flags (ring and SMS)
 * stored in a SecurityLinkage row. onCreate reads the device id from the intent, builds the views
 * and fills them from the local DAOs. Clicks then open the name or room dialog, start the schedule
 * screen, or send a SecurityLinkage update or insert. Each request first shows a non-cancelable
 * progress dialog and stores its sequence id in a field; the reply callbacks compare against those
 * fields, re-read the cached model from the DAO on success and pass the outcome to the handler.
 * The activity registers itself as the sync status listener in onCreate and onResume, and clears
 * it before finishing through the head row or the back key.
 */
package com.smarthome.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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

/**
 * Settings screen for one device. Requests go out through session.syncManager, and replies
 * arrive through FlagCallback. Replies are matched to a request only by id and then posted to
 * handler as codes 0 (device), 1 (name), 4 (ring) or 5 (SMS), with the boolean result as the
 * message object.
 */
public class ActivitySetDeviceHongwai extends BaseActivity implements View.OnClickListener, FlagCallback
{
	TextView titleView;
	TextView nameView;
	TextView houseView;
	private TextView cameraView;
	
	private RelativeLayout headLayout;
	private RelativeLayout nameLayout;
	private RelativeLayout iconLayout;
	private RelativeLayout houseLayout;
	private RelativeLayout alarmRingLayout;
	private RelativeLayout alarmSmsLayout;
	private RelativeLayout alarmCameraLayout;
	private RelativeLayout cameraLayout;
	private RelativeLayout scheduleLayout;
	private RelativeLayout petLayout;
	
	ToggleButton alarmRingToggle;
	ToggleButton alarmSmsToggle;
	private ToggleButton alarmCameraToggle;

    private CheckBox petCheckBox;
    
	private NameDialog nameDialog = null;
	HouseDialog houseDialog = null;
	
	private DeviceDao deviceManager = null;
	RoomDao roomManager = null;
	Device device = null;
	/**
	 * Null until loadDevice runs with a deviceId of at least 1, and also null when the device has
	 * no SecurityLinkage row; in that case both alarm toggles start checked.
	 */
	ItemFlags securityConfig = null;
	
	/**
	 * Created only in loadDevice, so setRingAlarm and setSmsAlarm rely on loadDevice having passed
	 * its deviceId check.
	 */
	private SecurityLinkageDao securityManager;
	
	/**
	 * Stays -1 until onCreate reads the "devid" extra; loadDevice treats any value below 1 as no
	 * device.
	 */
	int deviceId = -1;
	
	private App app = null;
	ClientBllCore session = null;
	/**
	 * Id of the last request of each kind. onInsertResult and onUpdateResult route a reply only when its
	 * id equals one of these fields.
	 */
	long deviceUpdateId = -1;
	long nameUpdateId = -1;
	long alarmRingRequestId = -1;
	long alarmSmsRequestId = -1;
	
	ProgressDialog progressDialog = null;
	
	int pollCount = 0;
	
	/**
	 * 从消息队列获取数据， 并更新元素
	 */
	HongwaiUpdateHandler handler = new HongwaiUpdateHandler(this);
	
	/**
	 * 房间名称
	 */
	String roomName = null;
	
	/**
	 * 老设备名称
	 */
	String oldName;
	
	String lastName;// 最新设备名称
	
	private void initViews()
	{
		titleView = (TextView) findViewById(R.id.id_text_title);
		nameView = (TextView) findViewById(R.id.id_text_name);
		houseView = (TextView) findViewById(R.id.id_text_house);
		
		// Preset text; loadDevice overwrites houseView with the room name once a device is loaded.
		houseView.setText(getResources().getString(R.string.str_door_gate));
		cameraView = (TextView) findViewById(R.id.id_text_camera);
		cameraView.setText(getResources().getString(R.string.str_door_gate_camera));
	
		headLayout = (RelativeLayout) findViewById(R.id.id_layout_head);
		headLayout.setOnClickListener(this);
		nameLayout = (RelativeLayout) findViewById(R.id.id_layout_name);
		nameLayout.setOnClickListener(this);
		iconLayout = (RelativeLayout) findViewById(R.id.id_layout_icon);
		iconLayout.setOnClickListener(this);
		houseLayout = (RelativeLayout) findViewById(R.id.id_layout_house);
		houseLayout.setOnClickListener(this);
		
		alarmRingLayout = (RelativeLayout) findViewById(R.id.id_layout_alarmRing);
		alarmRingLayout.setOnClickListener(this);
		alarmSmsLayout = (RelativeLayout) findViewById(R.id.id_layout_alarmSms);
		alarmSmsLayout.setOnClickListener(this);
		alarmCameraLayout = (RelativeLayout) findViewById(R.id.id_layout_alarmCamera);
		alarmCameraLayout.setOnClickListener(this);
		
		// The toggles and their rows share this activity as click listener, and onClick tells them
		// apart by view id, because a toggle has already flipped itself by the time its click
		// arrives.
		alarmRingToggle = (ToggleButton) findViewById(R.id.id_togglebtn_alarmRing);
		alarmRingToggle.setOnClickListener(this);
		alarmSmsToggle = (ToggleButton) findViewById(R.id.id_togglebtn_alarmSms);
		alarmSmsToggle.setOnClickListener(this);
		alarmCameraToggle = (ToggleButton) findViewById(R.id.id_togglebtn_alarmCamera);
		alarmCameraToggle.setOnClickListener(this);
		
		cameraLayout = (RelativeLayout) findViewById(R.id.id_layout_camera);
		cameraLayout.setOnClickListener(this);
		scheduleLayout = (RelativeLayout) findViewById(R.id.id_layout_schedule);
		scheduleLayout.setOnClickListener(this);
		petLayout = (RelativeLayout) findViewById(R.id.id_layout_pet);
		petLayout.setOnClickListener(this);
		petCheckBox = (CheckBox) findViewById(R.id.id_checkbox_pet);
		petCheckBox.setOnClickListener(this);
	}
	
	/**
	 * 设置布防时是否响铃
	 * @param isOpen
	 */
	private void setRingAlarm(Boolean isOpen) {
		// With an existing SecurityLinkage row only IsRing is updated. Otherwise a full row is
		// inserted with the other alarm flag taken from its toggle and the rest set to 0.
		if (securityManager.hasSecurityLinkage(deviceId)) {
			// The progress dialog is shown in both branches before sending, so it is up while the
			// request is pending.
			showProgress();
			
	        // Taken from the session sequence, so it differs from the other ids in flight.
	        alarmRingRequestId = session.nextSequence();
	        String[] columns = new String[] { "IsRing" };
	        Object[] parameters = new Object[] {isOpen ? 1 : 0};
	        String[] filterCols = new String[] { "DeviceID" };
	        Object[] filterPrms = new Object[] { deviceId };
	        session.syncManager.sendDualRequest(alarmRingRequestId, "SecurityLinkage", 
	        		columns, parameters, filterCols, filterPrms);
		} else {
			showProgress();
			
	        alarmRingRequestId = session.nextSequence();
	        String[] columns = new String[] { "DeviceID", "IsRing", "IsSMS", "IsRecord",
	        		"CameraID", "IsPet", "IsAutomaticPowerOff" };
	        // For deviceId 7, isOpen true and the SMS toggle off, this gives {7, 1, 0, 0, 0, 0,
	        // 0}.
	        Object[] parameters = new Object[] 
	        		{deviceId, isOpen ? 1 : 0, alarmSmsToggle.isChecked() ? 1 : 0, 0, 0, 0, 0};
	        session.syncManager.sendObjectRequest(alarmRingRequestId, "SecurityLinkage", 
	        		columns, parameters);
		}
	}
	
	/**
	 * 设置布防时是否短信通知
	 * @param isOpen
	 */
	private void setSmsAlarm(Boolean isOpen) {
		// Same two branches as setRingAlarm but for the IsSMS column; the insert takes IsRing from
		// the ring toggle.
		if (securityManager.hasSecurityLinkage(deviceId)) {
			showProgress();
			
	        alarmSmsRequestId = session.nextSequence();
	        String[] columns = new String[] { "IsSMS" };
	        Object[] parameters = new Object[] {isOpen ? 1 : 0};
	        String[] filterCols = new String[] { "DeviceID" };
	        Object[] filterPrms = new Object[] { deviceId };
	        session.syncManager.sendDualRequest(alarmSmsRequestId, "SecurityLinkage", 
	        		columns, parameters, filterCols, filterPrms);
		} else {
			showProgress();
			
	        alarmSmsRequestId = session.nextSequence();
	        String[] columns = new String[] { "DeviceID", "IsRing", "IsSMS", "IsRecord",
	        		"CameraID", "IsPet", "IsAutomaticPowerOff" };
	        // For deviceId 7, isOpen false and the ring toggle on, this gives {7, 1, 0, 0, 0, 0,
	        // 0}.
	        Object[] parameters = new Object[] 
	        		{deviceId, alarmRingToggle.isChecked() ? 1 : 0, isOpen ? 1 : 0, 0, 0, 0, 0};
	        session.syncManager.sendObjectRequest(alarmSmsRequestId, "SecurityLinkage", 
	        		columns, parameters);
		}
	}
	
	/**
	 * Sends one Log row stamped with the local time as yyyy-MM-dd HH:mm:ss, the profile's user
	 * name and the platform, with Module, Room and Status empty. Its sequence id is not kept in
	 * any field, so the reply callbacks have nothing to match it against.
	 */
	void addLog(String description) {
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    Date curDate = new Date();
	    String time = sdf.format(curDate);
	    String content = description;
	    String module = "";
	    String user = app.getProfile().getName();
	    String client = app.getPlatform();
	    String room = "";
	    String status = "";
	    
        String[] columns = new String[] { "Time", "Content", "Module", "UserName", "Client", "Room", "Status" };
        Object[] parameters = new Object[] { time, content, module, user, client, room, status };
        session.syncManager.sendObjectRequest(session.nextSequence(), "Log", columns, parameters);
	}
	
	private void loadDevice()
	{
		// Returning here leaves device and securityManager null, so onCreateDialog returns null
		// and no dialog opens.
		if (deviceId < 1)
			return;
		deviceManager = new DeviceDao(this);
		device = deviceManager.getDevice(deviceId);
		roomManager = new RoomDao(this);
		// If no room has this id, roomName stays null and houseView is then given null text.
		Room room = roomManager.getRoomById(device.getRoomId());
		
		if (room != null) {
			roomName = room.getName();
		}
		
		securityManager = new SecurityLinkageDao(this);
		securityConfig = securityManager.getSecurityLinkage(deviceId);
		
		if (roomName != null)
			titleView.setText(" < " + device.getName());
		else
			titleView.setText(" < " + device.getName());
		nameView.setText(device.getName());
		houseView.setText(roomName);
		
		if (securityConfig != null) {
			alarmRingToggle.setChecked(securityConfig.isRing());
		} else {
			alarmRingToggle.setChecked(true);
		}
		
		if (securityConfig != null) {
			alarmSmsToggle.setChecked(securityConfig.isSms());
		} else {
			alarmSmsToggle.setChecked(true);
		}
	}
	
	final void showProgress()
	{
		// While a dialog is already showing, later calls do nothing, so pollCount is not reset in
		// the middle of a wait.
		if ((progressDialog == null) || (progressDialog.isShowing() == false))
		{
			pollCount = 0;
			progressDialog = ProgressDialog.show(this, "", getResources()
					.getString(R.string.str_updating), true);
			progressDialog.setCancelable(false);
			if (progressDialog.isShowing())
			{
				// The countdown task gets this activity and runs on its own thread; it is started
				// only if the dialog actually showed.
				Thread thread = new Thread(
						new HongwaiCountdownTask(this));
				thread.start();
			}
		}
	}
	
	@Override
	public void onInsertResult(final Object obj, final long id, final boolean result,
	        final String message) {
	    System.out.println(String.format("请求插入结果： id = %d, result = %s, reason = %s", id, result, message));
	    // On success the cached securityConfig is re-read from the local DAO before the message is
	    // posted, so it is current when the handler runs.
	    if (id == alarmRingRequestId) {
	        if (result) {
	            securityConfig = securityManager.getSecurityLinkage(deviceId);
	        }
	        handler.obtainMessage(4, result).sendToTarget();
	    } else if (id == alarmSmsRequestId) {
            if (result) {
                securityConfig = securityManager.getSecurityLinkage(deviceId);
            }
            handler.obtainMessage(5, result).sendToTarget();
        }
	}

	/**
	 * Handles the same ring and SMS ids as onInsertResult, so those replies are processed whichever
	 * callback delivers them.
	 */
	@Override
	public void onUpdateResult(final Object obj, final long id, final boolean result,
	        final String message) {
	    System.out.println(String.format("请求更新结果： id = %d, result = %s, reason = %s", id, result, message));

        // Checks run in this order and the first matching id wins; a device or name reply re-reads
        // device from deviceManager on success.
        if (id == deviceUpdateId) {
            if (result) {
                device = deviceManager.getDevice(deviceId);
            }
            handler.obtainMessage(0, result).sendToTarget();
        } else if (id == nameUpdateId) {
            if (result) {
                device = deviceManager.getDevice(deviceId);
            }
            handler.obtainMessage(1, result).sendToTarget();
        } else if (id == alarmRingRequestId) {
            if (result) {
                securityConfig = securityManager.getSecurityLinkage(deviceId);
            }
            handler.obtainMessage(4, result).sendToTarget();
        } else if (id == alarmSmsRequestId) {
            if (result) {
                securityConfig = securityManager.getSecurityLinkage(deviceId);
            }
            handler.obtainMessage(5, result).sendToTarget();
        }
	}

	@Override
	public void onDeleteResult(final Object obj, final long id, final boolean result,
	        final String message) {}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.id_layout_head:
			// Returns RESULT_OK with the starting intent, and detaches the listener so replies
			// arriving after finish no longer reach this activity.
			setResult(RESULT_OK, this.getIntent());
			session.syncManager.setStatusListener(null);
			finish();
			break;
		case R.id.id_layout_name:
			// Dialog id 1 is the name dialog and 3 the room dialog, as created in onCreateDialog.
			showDialog(1);
			break;
		case R.id.id_layout_icon:
			Toast.makeText(getApplication(),getResources().getString(R.string.str_cannot_change_pic) , Toast.LENGTH_SHORT).show();
			break;
		case R.id.id_layout_house:
			showDialog(3);
			break;
		case R.id.id_layout_schedule: {
			Intent intent = new Intent();    
	    	intent.setClass(this, ActivitySetDeviceSchedule.class);
	    	Bundle bd = new Bundle();
	    	// The schedule screen receives the id under "deviceID", not under the "devid" key this
	    	// screen reads.
	    	bd.putInt("deviceID", deviceId);
	    	intent.putExtras(bd);
	    	startActivity(intent);  
		} break;
		case R.id.id_layout_alarmRing:
			// A row click leaves the toggle unchanged, so the request asks for the opposite of its
			// current state.
			if (alarmRingToggle.isChecked() == false) {
				setRingAlarm(true);
			} else {
				setRingAlarm(false);
			}
            break;
		case R.id.id_togglebtn_alarmRing:
			// A ToggleButton flips itself before onClick runs, so the code flips it back and
			// requests the new state. For example, on → click → isChecked false: the toggle is
			// restored to true and false is sent.
			if (alarmRingToggle.isChecked() == false) {
				alarmRingToggle.setChecked(true);
				setRingAlarm(false);
			} else {
				alarmRingToggle.setChecked(false);
				setRingAlarm(true);
			}
            break;
		case R.id.id_layout_alarmSms:
			if (alarmSmsToggle.isChecked() == false) {
				setSmsAlarm(true);
			} else {
				setSmsAlarm(false);
			}
            break;
		case R.id.id_togglebtn_alarmSms:
			// Same flip-back handling as the ring toggle above.
			if (alarmSmsToggle.isChecked() == false) {
				alarmSmsToggle.setChecked(true);
				setSmsAlarm(false);
			} else {
				alarmSmsToggle.setChecked(false);
				setSmsAlarm(true);
			}
            break;
		case R.id.id_layout_pet: {
			if (petCheckBox.isChecked()) {
				petCheckBox.setChecked(false);
			} else {
				petCheckBox.setChecked(true);
			}
		} break;
		case R.id.id_layout_alarmCamera: {
			if (alarmCameraToggle.isChecked()) {
				alarmCameraToggle.setChecked(false);
			} else {
				alarmCameraToggle.setChecked(true);
			}
		} break;
		default:
			break;
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_set_device_hongwai);
		// Bundle.getInt yields 0 when "devid" is absent, which loadDevice then treats as no
		// device.
		deviceId = this.getIntent().getExtras().getInt("devid");
		
		app = (App) getApplication();
		session = app.getConnection();
		// Registered again in onResume and cleared with null when the screen is left.
		session.syncManager.setStatusListener(this);
		
		initViews();
		loadDevice();
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// A null return makes showDialog show nothing when no device was loaded.
		if (device == null)
			return null;
		switch (id)
		{
		case 1:
			nameDialog = new NameDialog(this);
			return nameDialog;
		case 3: {
			houseDialog = new HouseDialog(this, device.getRoomId());
			// The back key cannot cancel it; it closes only through the listeners set on its
			// buttons.
			houseDialog.setCancelable(false);
			return houseDialog;
		}
		}
		return null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back leaves with RESULT_CANCELED, unlike the head row's RESULT_OK, and also detaches the
		// listener.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED, this.getIntent());
			session.syncManager.setStatusListener(null);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		// Android calls this on every showing, while onCreateDialog runs once per id, so the name
		// field and the button listeners are set again each time.
		switch (id)
		{
		case 1:
		{
            EditText nameEdit = (EditText) nameDialog.findViewById(R.id.id_input_name);
            nameEdit.setText(nameView.getText());// 一开始的设备 （老设备）
            // Captures the name as the dialog opens, before any edit.
            oldName = nameView.getText().toString();
            Button confirm = (Button) nameDialog.findViewById(R.id.id_btn_ok);
            confirm.setOnClickListener(new HongwaiNameConfirmListener(this, nameEdit));

            Button no = (Button) nameDialog.findViewById(R.id.id_btn_no);
            no.setOnClickListener(new HongwaiNameCancelListener(this));
		}
            break;
		case 3:
		{
			Button confirm = (Button) houseDialog.findViewById(R.id.id_btn_ok);
			confirm.setOnClickListener(new HongwaiRoomConfirmListener(this));
			
			Button no = (Button) houseDialog.findViewById(R.id.id_btn_no);
			no.setOnClickListener(new HongwaiRoomCancelListener(this));
		}
			break;
		}
		super.onPrepareDialog(id, dialog);
	}
	
	@Override
	protected void onResume()
	{
		// Re-registers each time the activity returns to the foreground, so the listener points
		// here again after another screen such as the schedule one.
		session.syncManager.setStatusListener(this);
		super.onResume();
	}
}
