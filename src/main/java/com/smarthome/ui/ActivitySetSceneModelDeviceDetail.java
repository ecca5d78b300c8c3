/*
 * Shows one device of a scene. The title is built from the device's room and name, looked up
 * through DeviceDao and RoomDao, and the toggle shows whether the stored action is non-zero.
 * Tapping the on/off row or the toggle sends a SceneDetail update over the connection asking for
 * the opposite of the displayed action. It also shows a wait dialog and keeps the request number,
 * so that onUpdateResult can pass the matching reply to the handler. The schedule row opens the
 * schedule screen only for devices that have schedules.
 */
package com.smarthome.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.linxee.smarthome.R;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.DeviceDao;
import com.torvelin.dao.RoomDao;
import com.torvelin.dao.ScheduleDao;
import com.torvelin.model.Device;
import com.torvelin.model.LogLevel;
import com.torvelin.model.Rect;
import com.torvelin.model.Room;
import com.torvelin.util.LogUtil;

import java.util.List;

public class ActivitySetSceneModelDeviceDetail extends BaseActivity implements
		View.OnClickListener, FlagCallback {

	private static String TAG = "ActivitySetSceneModelDeviceDetail";
	
	private TextView titleText;
	private RelativeLayout headLayout;
	private RelativeLayout onOffLayout;
	ToggleButton onOffToggle;
	private RelativeLayout scheduleLayout;

	private DeviceDao deviceDao = null;
	private RoomDao roomDao = null;

	private Device device = null;
	/**
	 * The scene-device row edited here, read from the intent in onCreate; while it is null,
	 * nothing is loaded or sent.
	 */
	Rect sceneDevice = null;

	private String roomName = null;
	
	private App app = null;
	private ClientBllCore session = null;
	
	/**
	 * Stays -1 until the first request; onUpdateResult compares reply numbers against it.
	 */
	long pendingRequestId = -1;
	ProgressDialog progressDialog = null;
	int progressCounter = 0;
	
	SceneDeviceDetailHandler handler = new SceneDeviceDetailHandler(this);

	private void initViews() {
		titleText = (TextView) findViewById(R.id.id_text_title);

		headLayout = (RelativeLayout) findViewById(R.id.id_layout_head);
		headLayout.setOnClickListener(this);

		onOffLayout = (RelativeLayout) findViewById(R.id.id_layout_onoff);
		onOffLayout.setOnClickListener(this);

		onOffToggle = (ToggleButton) findViewById(R.id.id_togglebtn_onoff);
		onOffToggle.setOnClickListener(this);

		scheduleLayout = (RelativeLayout) findViewById(R.id.id_layout_schedule);
		scheduleLayout.setOnClickListener(this);
	}
	
	/**
	 * The Action value is read from the toggle: 0 when it is checked, 1 when it is not. SceneID
	 * and DeviceID select the row to update. Nothing is sent without both a scene device and a
	 * connection.
	 */
	private void sendSceneAction( Boolean toB ) {
		if ( sceneDevice != null && session != null ) {
			showProgress();

			// Stored before sending so the reply can be matched in onUpdateResult.
			pendingRequestId = session.nextSequence();
			String[] infieldnames = {"Action"};
			Object[] infieldvals = {
					onOffToggle.isChecked() ? 0 : 1
			};

			String[] filednames = {"SceneID","DeviceID"};
			Object[] fieldvals = {sceneDevice.getSceneId(), sceneDevice.getDeviceId()};

			session.syncManager.sendDualRequest(pendingRequestId, "SceneDetail", infieldnames, infieldvals, filednames, fieldvals);
		}
	}

	/**
	 * Looks up the device and its room. If the device is unknown, the title and toggle keep their
	 * layout defaults.
	 */
	private void loadDeviceInfo() {
		if (sceneDevice != null) {
			deviceDao = new DeviceDao(this);
			device = deviceDao.getDevice(sceneDevice.getDeviceId());

			if (device != null) {
				roomDao = new RoomDao(this);
				Room room = roomDao.getRoomById(device.getRoomId());
				if (room != null) {
					roomName = room.getName();
				}

				String title;
				if (roomName != null) {
					// The room and device names are joined without a separator: room Kitchen and
					// device Lamp give " < KitchenLamp".
					title = " < " + roomName + device.getName();
				} else {
					title = " < " + device.getName();
				}
				titleText.setText(title);
				
				// Any non-zero stored action shows as checked.
				onOffToggle.setChecked(sceneDevice.getAction() != 0);
			}
		}
	}

	/**
	 * Clears the listener first so that a late reply is not delivered to a finished screen, then
	 * returns RESULT_CANCELED with the intent this screen was started with.
	 */
	private void finishWithResult() {
		// 取消通信回调
		if ( session != null ) {
			session.syncManager.setStatusListener(null);
		}
		// Pass on the result
		setResult(RESULT_CANCELED, getIntent());
		// Done
		finish();
	}

	private void showProgress() {
		// A dialog that is already visible is left as it is, and no extra timeout thread starts.
		if ( progressDialog != null && progressDialog.isShowing() ) {
			// Nothing
		} else {
			progressCounter = 0;
	    	progressDialog = ProgressDialog.show(
					this,
					"", this.getResources().getString(R.string.st_isupdatewait), true);
			progressDialog.setCancelable(false);
			if ( progressDialog.isShowing() ) {
				// The timeout thread starts only when the dialog actually shows.
				new Thread( new SceneDeviceDetailTimeoutRunnable(this)).start();
			} // if ( progressDialog.isShowing() )
		} // if ( progressDialog != null && progressDialog.isShowing() )
	}
	
	@Override
	public void onInsertResult(Object sender, long reqNo, boolean success,
			String error) {
	}

	@Override
	public void onUpdateResult(Object sender, long reqNo, boolean success,
			String error) {
		// 记下硬件通信日志
		LogUtil.log(
				LogLevel.INFO,
				TAG,
				"OnRspUpdate",
				"--"
						+ String.format(
								"修改场景设备动作： id = %d, result = %s, reason = %s",
								reqNo, success, error));

		// Only the reply to the stored request is forwarded, with its success flag as message 0.
		if ( reqNo == pendingRequestId ) {
			handler.obtainMessage(0, Boolean.valueOf(success)).sendToTarget();
		}
	}

	@Override
	public void onDeleteResult(Object sender, long reqNo, boolean success,
			String error) {
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.id_layout_head:
				finishWithResult();
				break;
	
			// A row click does not change the toggle, so a checked toggle sends Action 0 and an
			// unchecked one sends Action 1.
			case R.id.id_layout_onoff:
				if (onOffToggle.isChecked()) {
					sendSceneAction(false);
				} else {
					sendSceneAction(true);
				}
				break;
				
			// The toggle has already flipped itself by the time this runs, so it is set back and
			// the request is built from the restored state. For example, an unchecked toggle flips
			// to checked, is reset to unchecked, and Action 1 is sent.
			case R.id.id_togglebtn_onoff:
				if (onOffToggle.isChecked()) {
					onOffToggle.setChecked(false);
					sendSceneAction(true);
				} else {
					onOffToggle.setChecked(true);
					sendSceneAction(false);
				}
	
				break;
	
			case R.id.id_layout_schedule:
			{
				// The schedule screen opens only when the device has at least one schedule, and it
				// receives the device and scene ids as int extras.
				if ( sceneDevice != null ) {
					ScheduleDao scheduleDao = new ScheduleDao(this);
					List list = scheduleDao.getSchedulesByDeviceId(sceneDevice.getDeviceId());
					
					if ( list.size() > 0 ) {
						Intent intent = new Intent();
			
						intent.setClass(ActivitySetSceneModelDeviceDetail.this,
								ActivitySetSceneSchedule.class);
						Bundle bundle = new Bundle();
						bundle.putInt("deviceID", sceneDevice.getDeviceId());
						bundle.putInt("sceneID", sceneDevice.getSceneId());
						intent.putExtras(bundle);
			
						startActivity(intent);
					} // if ( list.size() > 0 )
				} // if ( sceneDevice != null )
			}
			break;
	
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_set_scenemodel_devicedetail);

		getIntent().getExtras();
		// The scene device arrives as a Serializable extra; a missing extra leaves it null.
		sceneDevice = (Rect) getIntent()
				.getSerializableExtra("com.lenovo.bean.ser");
		
		app = (App) getApplication();
		session = app.getConnection();
		
		if ( session != null ) {
			session.syncManager.setStatusListener(this);
		}

		// The views must exist before loadDeviceInfo writes the title and the toggle.
		initViews();

		loadDeviceInfo();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();

			// Back is consumed and handled the same way as a tap on the header.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		// Registers again on each resume so that update replies reach this screen.
		if ( session != null ) {
			session.syncManager.setStatusListener(this);
		}
		super.onResume();
	}
	
}
