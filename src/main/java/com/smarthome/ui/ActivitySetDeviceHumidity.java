/*
 * Settings screen for one device that offers only renaming it and moving it to another room.
 * onCreate reads "devid", registers the activity as sync status listener and fills the views from
 * DeviceDao and RoomDao. The name and room rows open dialogs whose buttons get listeners in
 * onPrepareDialog. Only update replies are handled: a reply whose id matches deviceUpdateId or
 * nameUpdateId re-reads the device on success and posts code 0 or 1 with the boolean result to the
 * handler, while insert and delete replies are ignored.
 */
package com.smarthome.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.DeviceDao;
import com.torvelin.dao.RoomDao;
import com.torvelin.model.Device;
import com.torvelin.model.Room;
import com.torvelin.callback2.FlagCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivitySetDeviceHumidity extends BaseActivity implements View.OnClickListener, FlagCallback {
	TextView titleView;
	TextView nameView;
	TextView houseView;
	
	private RelativeLayout headLayout;
	private RelativeLayout nameLayout;
	private RelativeLayout iconLayout;
	private RelativeLayout houseLayout;

	private NameDialog nameDialog = null;
	HouseDialog houseDialog = null;
	
	private DeviceDao deviceManager = null;
	RoomDao roomManager = null;
	Device device = null;
	
	int deviceId = -1;
	
	private App app = null;
	ClientBllCore session = null;
	/**
	 * Ids of the pending device and name updates; onUpdateResult routes a reply only when its id
	 * equals one of these.
	 */
	long deviceUpdateId = -1;
	long nameUpdateId = -1;
	
	ProgressDialog progressDialog = null;
	
	int pollCount = 0;
	
	/**
	 * 从消息队列获取数据， 并更新元素
	 */
	HumidityHandler handler = new HumidityHandler(this);
	
	/**
	 * 房间名称
	 */
	String roomName = null;
	
	// 一开始的设备 （老设备名称）
	String houseName, oldName;
	
	String lastName;
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.id_text_title);
		nameView = (TextView) findViewById(R.id.id_text_name);
		houseView = (TextView) findViewById(R.id.id_text_house);
		
		// Placeholder text; loadDevice replaces it with the room name.
		houseView.setText(getResources().getString(R.string.str_living_room));

		headLayout = (RelativeLayout) findViewById(R.id.id_layout_head);
		headLayout.setOnClickListener(this);
		nameLayout = (RelativeLayout) findViewById(R.id.id_layout_name);
		nameLayout.setOnClickListener(this);
		iconLayout = (RelativeLayout) findViewById(R.id.id_layout_icon);
		iconLayout.setOnClickListener(this);
		houseLayout = (RelativeLayout) findViewById(R.id.id_layout_house);
		houseLayout.setOnClickListener(this);
	}
	
	/**
	 * Sends one Log row with the time as yyyy-MM-dd HH:mm:ss, the profile's user name and the
	 * platform, leaving Module, Room and Status empty. The sequence id is not stored, so its reply
	 * matches no routed id.
	 */
	final void addLog(String description) {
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
	
	private void loadDevice() {
		// A deviceId of 0 (what getInt gives when "devid" is missing) or below leaves device null,
		// so onCreateDialog creates no dialog.
		if (deviceId < 1) {
			return;
		}
		
		deviceManager = new DeviceDao(this);
		device = deviceManager.getDevice(deviceId);
		roomManager = new RoomDao(this);
		// roomName stays null if no room has this id.
		Room room = roomManager.getRoomById(device.getRoomId());
		
		if (room != null) {
			roomName = room.getName();
		}
		
		if (roomName != null) {
			titleView.setText(" < " + device.getName());
		} else {
			titleView.setText(" < " + device.getName());
		}
		nameView.setText(device.getName());
		houseView.setText(roomName);
	}
	
	final void showProgress() {
		// Does nothing while a dialog is already showing. Otherwise pollCount restarts at 0 and,
		// once the dialog shows, HumidityCountdownTask runs on a new thread.
		if ((progressDialog == null) || (progressDialog.isShowing() == false)) {
			pollCount = 0;
			progressDialog = ProgressDialog.show(this, "", getResources()
					.getString(R.string.str_updating), true);
			progressDialog.setCancelable(false);
			if (progressDialog.isShowing()) {
				Thread thread = new Thread(
						new HumidityCountdownTask(this));
				thread.start();
			}
		}
	}
	
	/**
	 * Insert replies are not used by this screen.
	 */
	@Override
	public void onInsertResult(final Object obj, final long id, final boolean result,
	        final String message) { }

	@Override
	public void onUpdateResult(final Object obj, final long id, final boolean result,
	        final String message) {
	    System.out.println(String.format("请求更新结果： id = %d, result = %s, reason = %s", id, result, message));

        // deviceUpdateId is checked before nameUpdateId; on success the cached device is re-read
        // before the handler is messaged.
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
        }
	}

	@Override
	public void onDeleteResult(final Object obj, final long id, final boolean result,
	        final String message) {}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_layout_head:
			// Returns RESULT_OK and detaches the listener before finishing, so later replies no
			// longer reach this activity.
			setResult(RESULT_OK, this.getIntent());
			session.syncManager.setStatusListener(null);
			finish();
			break;
		case R.id.id_layout_name:
			showDialog(1);
			break;
		case R.id.id_layout_icon:
			Toast.makeText(getApplication(),getResources().getString(R.string.str_cannot_change_pic) , Toast.LENGTH_SHORT).show();
			break;
		case R.id.id_layout_house:
			showDialog(3);
			break;
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_set_device_humidity);
		// Bundle.getInt returns 0 if "devid" is absent, which loadDevice treats as no device.
		deviceId = this.getIntent().getExtras().getInt("devid");
			
		app = (App) getApplication();
		session = app.getConnection();
		// Registered again in onResume and cleared with null when the screen is left.
		session.syncManager.setStatusListener(this);
		
		initViews();
		loadDevice();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// No dialog is created when loadDevice found no device.
		if (device == null)
			return null;
		switch (id) {
		case 1:
			nameDialog = new NameDialog(this);
			return nameDialog;

		case 3: {
			houseDialog = new HouseDialog(this, device.getRoomId());
			// The back key cannot cancel it; only its buttons' listeners close it.
			houseDialog.setCancelable(false);
			return houseDialog;
		}
		}
		return null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back leaves with RESULT_CANCELED, unlike the head row's RESULT_OK, and also detaches
			// the listener.
			setResult(RESULT_CANCELED, this.getIntent());
			session.syncManager.setStatusListener(null);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Runs on every showing, while onCreateDialog runs once per id, so the field text and
		// button listeners are refreshed each time.
		switch (id) {
		case 1: {
            EditText nameEdit = (EditText) nameDialog.findViewById(R.id.id_input_name);
            nameEdit.setText(nameView.getText());
            // Captures the name as the dialog opens, before any edit.
            oldName = nameView.getText().toString();
            Button confirm = (Button) nameDialog.findViewById(R.id.id_btn_ok);
            confirm.setOnClickListener(new HumidityNameConfirmListener(this, nameEdit));

            Button no = (Button) nameDialog.findViewById(R.id.id_btn_no);
            no.setOnClickListener(new HumidityNameCancelListener(this));
		}
            break;
		case 3: {
			Button confirm = (Button) houseDialog.findViewById(R.id.id_btn_ok);
			confirm.setOnClickListener(new HumidityRoomConfirmListener(this));
			
			Button no = (Button) houseDialog.findViewById(R.id.id_btn_no);
			no.setOnClickListener(new HumidityRoomCancelListener(this));
		}
			break;
		}
		super.onPrepareDialog(id, dialog);
	}
	
	@Override
	protected void onResume() {
		// Makes this activity the listener again each time it returns to the foreground.
		session.syncManager.setStatusListener(this);
		super.onResume();
	}
}
