/*
 * Shows a device-settings screen that counts the stored devices of twelve kinds, shows each
 * non-zero count next to its row, and opens ActivitySetDevice_DeviceList for the kind the user
 * taps. onCreate inflates the layout, builds the DeviceDao, registers this activity as the sync
 * manager's status listener, binds the views and fills in the counts. onResume fills in the counts
 * again and registers the listener again. Adding a device goes through helper objects built with
 * this activity: showTypeDialog offers a general device or an IP camera, and createCamera runs
 * CreateCameraTask on a worker thread behind a progress dialog. A gateway insert reply whose id
 * equals requestId is passed to the handler as message 1.
 */
package com.smarthome.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.DeviceDao;
import com.torvelin.model.DeviceKind;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.util.AppConfig;

public class ActivitySetDevice extends BaseActivity implements View.OnClickListener, FlagCallback {
	private TextView ledCount = null;
	private TextView switchCount = null;
	private TextView outletCount = null;
	private TextView doorSensorCount = null;
	private TextView smokeSensorCount = null;
	private TextView infraredCount = null;
	private TextView curtainCount = null;
	private TextView cameraCount = null;
	private TextView irRemoteCount = null;
	private TextView temperatureCount = null;
	private TextView humidityCount = null;
	private TextView gasSensorCount = null;
	
	private RelativeLayout ledLayout = null;
	private RelativeLayout switchLayout = null;
	private RelativeLayout outletLayout = null;
	private RelativeLayout doorSensorLayout = null;
	private RelativeLayout smokeSensorLayout = null;
	private RelativeLayout infraredLayout = null;
	private RelativeLayout curtainLayout = null;
	private RelativeLayout cameraLayout = null;
	private RelativeLayout irRemoteLayout = null;
	private RelativeLayout temperatureLayout = null;
	private RelativeLayout humidityLayout = null;
	private RelativeLayout gasSensorLayout = null;

	private TextView titleView = null;
	private RelativeLayout addLayout = null;
		
	DeviceDao deviceManager;
	/**
	 * Runs one countDevicesByType query per kind and passes each result to showCount. For example,
	 * two stored curtains set curtainCount to "2" and make it visible, while zero cameras hide
	 * cameraCount. Call this only after bindViews, because every badge field is null until then.
	 */
	private void refreshCounts(){
		int count = 0;
		count = deviceManager.countDevicesByType(DeviceKind.LED);
		showCount(count, ledCount);
		
		count = deviceManager.countDevicesByType(DeviceKind.LightGeneral);
		showCount(count, switchCount);
		
		count = deviceManager.countDevicesByType(DeviceKind.Outlet);
		showCount(count, outletCount);
		
		count = deviceManager.countDevicesByType(DeviceKind.SecurityDoor);
		showCount(count, doorSensorCount);
		
		count = deviceManager.countDevicesByType(DeviceKind.SecuritySmoke);
		showCount(count, smokeSensorCount);
		
		count = deviceManager.countDevicesByType(DeviceKind.Curtain);
		showCount(count,curtainCount);
		
		count = deviceManager.countDevicesByType(DeviceKind.SecurityInfrared);
		showCount(count, infraredCount);
		
		count = deviceManager.countDevicesByType(DeviceKind.IRPartner);
		showCount(count, irRemoteCount);
		
		count = deviceManager.countDevicesByType(DeviceKind.SensorWD);
		showCount(count, temperatureCount);
		
		count = deviceManager.countDevicesByType(DeviceKind.SensorSD);
		showCount(count, humidityCount);
		
		count = deviceManager.countDevicesByType(DeviceKind.SecurityGas);
		showCount(count, gasSensorCount);
		
		count = deviceManager.countDevicesByType(DeviceKind.IPCamera);
		showCount(count, cameraCount);
	}
	
	// Hides the count badge when no device of that type exists.
	private void showCount(int count, TextView view){
		// Any count below 1, zero included, takes the hiding branch. Only the other branch
		// replaces the text, so a hidden badge keeps its last number.
		if(count < 1){
			view.setVisibility(View.GONE);
		}else{
			view.setText(Integer.toString(count));
			view.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Each kind pairs a count badge with a clickable row, and every row uses this activity as its
	 * listener, so onClick dispatches on view id. The title gets the same listener and acts as a
	 * back control. setContentView must have run first; otherwise findViewById returns null and
	 * the setOnClickListener calls throw.
	 */
	private void bindViews() {
		titleView = (TextView)findViewById(R.id.id_text_title);
		titleView.setOnClickListener(this);

		ledCount = (TextView)findViewById(R.id.id_set_devicecounts_led);
		ledLayout = (RelativeLayout)findViewById(R.id.id_set_device_led);
		ledLayout.setOnClickListener(this);
		
		switchCount = (TextView)findViewById(R.id.id_set_devicecounts_switch);
		switchLayout = (RelativeLayout)findViewById(R.id.id_set_device_switch);
		switchLayout.setOnClickListener(this);
		
		outletCount = (TextView)findViewById(R.id.id_set_devicecounts_outLet);
		outletLayout = (RelativeLayout)findViewById(R.id.id_set_device_outLet);
		outletLayout.setOnClickListener(this);
		
		doorSensorCount = (TextView)findViewById(R.id.id_set_devicecounts_doorSensor);
		doorSensorLayout = (RelativeLayout)findViewById(R.id.id_set_device_doorSensor);
		doorSensorLayout.setOnClickListener(this);
		
		smokeSensorCount = (TextView)findViewById(R.id.id_set_devicecounts_smokeSensor);
		smokeSensorLayout = (RelativeLayout)findViewById(R.id.id_set_device_smokeSensor);
		smokeSensorLayout.setOnClickListener(this);
		
		infraredCount = (TextView)findViewById(R.id.id_set_devicecounts_hongwai);
		infraredLayout = (RelativeLayout)findViewById(R.id.id_set_device_hongwai);
		infraredLayout.setOnClickListener(this);
		
		irRemoteCount = (TextView)findViewById(R.id.id_set_devicecounts_irRemote);
		irRemoteLayout = (RelativeLayout)findViewById(R.id.id_set_device_irRemote);
		irRemoteLayout.setOnClickListener(this);
		
		temperatureCount = (TextView)findViewById(R.id.id_set_devicecounts_temperature);
		temperatureLayout = (RelativeLayout)findViewById(R.id.id_set_device_temperature);
		temperatureLayout.setOnClickListener(this);
		
		humidityCount = (TextView)findViewById(R.id.id_set_devicecounts_humidity);
		humidityLayout = (RelativeLayout)findViewById(R.id.id_set_device_humidity);
		humidityLayout.setOnClickListener(this);
		
		gasSensorCount = (TextView)findViewById(R.id.id_set_devicecounts_gasSensor);
		gasSensorLayout = (RelativeLayout)findViewById(R.id.id_set_device_gasSensor);
		gasSensorLayout.setOnClickListener(this);
		
		cameraCount = (TextView)findViewById(R.id.id_set_devicecounts_camera);
		cameraLayout = (RelativeLayout)findViewById(R.id.id_set_device_camera);
		cameraLayout.setOnClickListener(this);
		
		curtainCount = (TextView)findViewById(R.id.id_set_devicecounts_curtain);
		curtainLayout = (RelativeLayout)findViewById(R.id.id_set_device_curtain);
		curtainLayout.setOnClickListener(this);
		
		// The add row has its own listener object that holds this activity, so its taps do not go
		// through onClick.
		addLayout = (RelativeLayout)findViewById(R.id.id_set_device_add);	
		addLayout.setOnClickListener(new AddDeviceClickListener(this));	
	}

	
	/**
	 * Lists two choices, general device at index 0 and IP camera at index 1, with index 0
	 * preselected; DeviceTypeListener receives the chosen index. The cancel button has no
	 * listener, so it only closes the dialog.
	 */
	final void showTypeDialog(){
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.str_device_type))
		.setSingleChoiceItems(
			new String[]{
				getResources().getString(R.string.str_general_device), 
				getResources().getString(R.string.str_ip_camera)
			}, 
			0, 
			new DeviceTypeListener(this)
		)
		.setNegativeButton(getResources().getString(R.string.s_set_device_register_cancel), null)
		.show();
	}

	/**
	 * Package-private so the camera-creation helpers built with this activity can reach them;
	 * createCamera opens progressDialog and sets createResult to 0 before the worker starts.
	 */
	ProgressDialog progressDialog = null;
	int createResult;
	/**
	 * The progress dialog is indeterminate and the user cannot cancel it, so it stays up until
	 * other code dismisses it. The worker thread starts only once the dialog reports that it is
	 * showing.
	 */
	final void createCamera(){
		int timeout;
		timeout = AppConfig.timeoutSeconds;
		
		createResult = 0;

		progressDialog = ProgressDialog.show(this, 
			getResources().getString(R.string.str_create_camera),
			getResources().getString(R.string.str_createing), true);
		progressDialog.setCancelable(false);
		if(progressDialog.isShowing()){
			new Thread(new CreateCameraTask(this)).start();
		}		
	}
	
	Handler handler = new DeviceHandler(this);
	/**
	 * Only gateway replies carrying this id reach the handler; onInsertResult drops every other id.
	 */
	long requestId = 1;
	
	/**
	 * A matching reply becomes a Message with what 1 and the insert result boxed as a Boolean in
	 * obj. The reply's message text is not passed on, and the UI work is left to the handler.
	 */
	@Override
	public void onInsertResult(Object sender, long id, boolean result, String message) {
		if(id == requestId){
			Message message2 = new Message();
			message2.obj = result;
			message2.what = 1;
			handler.sendMessage(message2);
		}
	}
	/**
	 * Update and delete replies are not used on this screen.
	 */
	@Override
	public void onUpdateResult(Object sender, long id, boolean result, String message) { }
	@Override
	public void onDeleteResult(Object sender, long id, boolean result,	String message) { }	
	@Override
	public void onClick(View arg0) {
		// Tapping the title closes the screen without starting anything else.
		if(arg0 == titleView){
			finish();
		}else{	
			DeviceKind kind = null;
			String title = null;
			Intent intent = new Intent();
			switch(arg0.getId()){
			case R.id.id_set_device_led:
			case R.id.id_set_devicecounts_led:
				// isShown is false while the badge is GONE, so a kind with no stored devices
				// ignores the tap. The same guard repeats in every case below.
				if(!ledCount.isShown()){
					return;
				}				
				// The list screen receives a title made of " < " plus the kind's label, and the
				// DeviceKind as a Serializable under "devtype".
				title = " < " + getResources().getString(R.string.s_set_device_led);
				intent.setClass(this, ActivitySetDevice_DeviceList.class);
				kind = DeviceKind.LED;
				break;
			case R.id.id_set_device_switch:
			case R.id.id_set_devicecounts_switch:
				if(!switchCount.isShown()){
					return;
				}				
				title = " < " + getResources().getString(R.string.s_set_device_switch);
				intent.setClass(this, ActivitySetDevice_DeviceList.class);
				kind = DeviceKind.LightGeneral;
				break;
				
			case R.id.id_set_device_outLet:
			case R.id.id_set_devicecounts_outLet:
				if(!outletCount.isShown()){
					return;
				}				
				title = " < " + getResources().getString(R.string.s_set_device_outLet);
				intent.setClass(this, ActivitySetDevice_DeviceList.class);
				kind = DeviceKind.Outlet;
				break;
				
			case R.id.id_set_device_doorSensor:
			case R.id.id_set_devicecounts_doorSensor:
				if(!doorSensorCount.isShown()){
					return;
				}				
				title = " < " + getResources().getString(R.string.s_set_device_doorSensor);
				intent.setClass(this, ActivitySetDevice_DeviceList.class);
				kind = DeviceKind.SecurityDoor;
				break;
				
			case R.id.id_set_device_smokeSensor:
			case R.id.id_set_devicecounts_smokeSensor:
				if(!smokeSensorCount.isShown()){
					return;
				}				
				title = " < " + getResources().getString(R.string.s_set_device_smokeSensor);
				intent.setClass(this, ActivitySetDevice_DeviceList.class);
				kind = DeviceKind.SecuritySmoke;
				break;
				
			case R.id.id_set_device_hongwai:
			case R.id.id_set_devicecounts_hongwai:
				if(!infraredCount.isShown()){
					return;
				}				
				title = " < " + getResources().getString(R.string.s_set_device_hongwai);
				intent.setClass(this, ActivitySetDevice_DeviceList.class);
				kind = DeviceKind.SecurityInfrared;
				break;
				
			case R.id.id_set_device_curtain:
			case R.id.id_set_devicecounts_curtain:
				if(!curtainCount.isShown()){
					return;
				}				
				title = " < " + getResources().getString(R.string.s_set_device_curtain);
				intent.setClass(this, ActivitySetDevice_DeviceList.class);
				kind = DeviceKind.Curtain;
				break;
				
			case R.id.id_set_device_irRemote:
			case R.id.id_set_devicecounts_irRemote:
				if(!irRemoteCount.isShown()){
					return;
				}				
				title = " < " + getResources().getString(R.string.s_set_device_irRemote);
				intent.setClass(this, ActivitySetDevice_DeviceList.class);
				kind = DeviceKind.IRPartner;
				break;
				
			case R.id.id_set_device_temperature:
			case R.id.id_set_devicecounts_temperature:
				if(!temperatureCount.isShown()){
					return;
				}				
				title = " < " + getResources().getString(R.string.s_set_device_temperature);
				intent.setClass(this, ActivitySetDevice_DeviceList.class);
				kind = DeviceKind.SensorWD;
				break;
				
			case R.id.id_set_device_humidity:
			case R.id.id_set_devicecounts_humidity:
				if(!humidityCount.isShown()){
					return;
				}				
				title = " < " + getResources().getString(R.string.s_set_device_humidity);
				intent.setClass(this, ActivitySetDevice_DeviceList.class);
				kind = DeviceKind.SensorSD;
				break;
				
			case R.id.id_set_device_gasSensor:
			case R.id.id_set_devicecounts_gasSensor:
				if(!gasSensorCount.isShown()){
					return;
				}				
				title = " < " + getResources().getString(R.string.s_set_device_gasSensor);
				intent.setClass(this, ActivitySetDevice_DeviceList.class);
				kind = DeviceKind.SecurityGas;
				break;
				
			case R.id.id_set_device_camera:
			case R.id.id_set_devicecounts_camera:
				if(!cameraCount.isShown()){
					return;
				}
				title = " < " + getResources().getString(R.string.s_set_device_ipcamera);
				intent.setClass(this, ActivitySetDevice_DeviceList.class);
				kind = DeviceKind.IPCamera;
				break;
			default:
				break;
			}
			
			// Extras are attached only when a case set both title and kind; each kind case that
			// reaches break sets both.
			if(title!=null && kind!=null){
				Bundle extra = new Bundle();
				extra.putString("title", title);
				extra.putSerializable("devtype", kind);
				intent.putExtras(extra);
				}
			startActivity(intent);
	
		}
	}
	
	App app;
	ClientBllCore session = null;
	/**
	 * Order matters here: the layout must exist before bindViews runs, and deviceManager must
	 * exist before refreshCounts queries it. The App's shared connection is fetched once here and
	 * reused by onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_set_device);	
		deviceManager = new DeviceDao(this);
		app = (App)getApplication();
		session = app.getConnection();
		session.syncManager.setStatusListener(this);
		bindViews();
		refreshCounts();
	}
	
	@Override
	protected void onResume() {
		// The counts are refilled every time the screen returns, so devices added or removed on
		// another screen appear here.
		refreshCounts();
		// a device screen clears the single answer slot when it closes
		session.syncManager.setStatusListener(this);
		super.onResume();
	}
}
