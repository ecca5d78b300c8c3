/*
 * Collects the UID, user name and password for a camera whose Device record already exists, and
 * sends them as an "IPCameraDetail" insert tied to that device's id. onCreate reads the "Name"
 * extra and accepts DeviceDao's last device only when its name matches; without a match,
 * submitDetail shows an error and leaves the page. The UID can be typed in or filled from a
 * scanner app started with request code 1 and read back in onActivityResult. While the page is the
 * session's status listener, each insert result becomes message 1 or 2 for CameraDetailHandler.
 */
package com.smarthome.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.DeviceDao;
import com.torvelin.model.Device;
import com.torvelin.model.LogLevel;
import com.torvelin.util.InputValidator;
import com.torvelin.util.LogUtil;
import com.torvelin.util.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 添加网络摄像头
 */
public class ActivityNewIpCameraDetail extends BaseActivity implements FlagCallback{
	
	private static String logTag = ActivityNewIpCameraDetail.class.getSimpleName();
	/**
	 * Stays 1 until the first detail request is sent.
	 */
	private long cameraId = 1;
	
	private EditText uidInput;
	private EditText usernameInput;
	private EditText passwordInput;
	
	private Button okButton;
	private Button qrButton;
	private TextView titleView;
	private RelativeLayout topLayout;
	
	private ClientBllCore session = null;
	private App app = null;
	
	int attempts = 0;
	ProgressDialog progressDialog = null;
	
	private String uid;
	private String username;
	private String password;
	
	private DeviceDao cameraDao;
	private int screenHeight = 720;
	
	/**
	 * Empty until onCreate reads the "Name" extra. It is used both to pick the device and to
	 * prefix the title.
	 */
	String name = "";
	private Device device = null;
		
	Handler handler=new CameraDetailHandler(this);
	
	private void initViews(){
		uidInput=(EditText)findViewById(R.id.id_edit_uid);
		usernameInput=(EditText)findViewById(R.id.id_edit_username);
		passwordInput=(EditText)findViewById(R.id.id_edit_password);
		
    	qrButton=(Button)findViewById(R.id.id_btn_erweima);
    	qrButton.setOnClickListener(new CameraDetailBackListener(this));

		titleView=(TextView) findViewById(R.id.id_text_title);
		// initViews runs after name is set, so the title shows the camera name followed by the
		// detail caption.
		titleView.setText(name+getResources().getString(R.string.str_set_detial));
		titleView.setOnClickListener(new CameraDetailRefreshListener(this));
		
    	topLayout=(RelativeLayout) findViewById(R.id.layout_top);    	
    	// Same arithmetic as the name page: 11*screenHeight/90, which gives 88 pixels for the
    	// default 720.
    	LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 11*screenHeight/90);  
    	topLayout.setLayoutParams(mParams);
    	
		okButton=(Button)findViewById(R.id.id_btn_ok);
		okButton.setOnClickListener(new CameraDetailSaveListener(this));		
		
    }

    /**
     * Each log request takes a fresh sequence number, so log entries never reuse cameraId. The
     * seven values pair with the seven field names by position.
     */
    final void writeLog(String logContent){
    	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		Date curDate = new Date(System.currentTimeMillis());
		String logTime = formatter.format(curDate);
		String userName = app.getProfile().getName();
		String client = app.getPlatform();
		String logRoom = "";
		String logModule = "";
		String logStatus = "";
		
	  	Object[] logField={logTime, logContent, logModule, userName, client, logRoom, logStatus};
	  	String[] fieldName={"Time", "Content", "Module", "UserName", "Client", "Room", "Status"};
		session.syncManager.sendObjectRequest(session.nextSequence(), "Log", fieldName, logField);
    }

    /**
     * 调用二维码扫描
     */
    final void scanQrCode(){
    	Intent openCameraIntent = new Intent("com.hisense.zxing.client.android.SCAN");
    	// resolveActivity returns null when no installed activity handles the scan action. A
    	// non-cancelable install prompt then appears instead of a launch that would throw
    	// ActivityNotFoundException.
    	if(getPackageManager().resolveActivity(openCameraIntent, 0)==null){
    		   AlertDialog.Builder partyDialogBuilder = new AlertDialog.Builder(this); 
		        partyDialogBuilder.setCancelable(false);
		        partyDialogBuilder.setTitle(getResources().getString(R.string.s_dialog_nonet_title));
		        partyDialogBuilder.setMessage(getResources().getString(R.string.str_uninstall_ucode));
		        partyDialogBuilder.setPositiveButton(getResources().getString(R.string.str_install), new ZXingInstallListener(this));
		        partyDialogBuilder.setNegativeButton("取消", new NoopDialogListener(this));
		        partyDialogBuilder.create().show();
    	}else{ 
        	// Request code 1 must match the case handled in onActivityResult.
        	startActivityForResult(openCameraIntent, 1);
    	}
    }
	
	final boolean checkInput(){
    	boolean inputLegal=false;
    	uid=uidInput.getText().toString().trim();
    	username=usernameInput.getText().toString().trim();
    	password=passwordInput.getText().toString().trim();
		// All three fields are trimmed and required, and only the first failing rule is reported.
		// For example, a 9-character UID with valid credentials gets the UID toast, because the
		// length rule runs before the name and password rules.
		if(uid.length()==0||username.length()==0||password.length()==0){
			Toast.makeText(this, getResources().getString(R.string.str_star_needed), Toast.LENGTH_SHORT).show();
		}else if(uid.length()<10){
			Toast.makeText(this, getResources().getString(R.string.str_uid_illegal), Toast.LENGTH_SHORT).show();
		}else if(!InputValidator.isValidUserName(username)){
			Toast.makeText(this, getResources().getString(R.string.str_illegal_usr), Toast.LENGTH_SHORT).show();
		}else if(!InputValidator.isValidPassword(password)){
			Toast.makeText(this, getResources().getString(R.string.str_psw_elements), Toast.LENGTH_SHORT).show();
		}else{
			inputLegal=true;
		}
		return inputLegal;
    }

	private void showCreatingProgress() {
		attempts=0;
		progressDialog = ProgressDialog.show(this, getResources().getString(R.string.str_create_camera), 
				getResources().getString(R.string.str_createing), true);
		progressDialog.setCancelable(false);
		if (progressDialog.isShowing()) {
			new Thread(new CameraDetailTimer(this)).start();
		}
	}
	
	final void submitDetail(){
		// device stays null when the last stored device is missing or has a different name. With
		// no id to link to, the page exits after the toast.
		if(this.device==null){
			Toast.makeText(this, getResources().getString(R.string.str_add_error), Toast.LENGTH_SHORT).show();
			this.exitPage();
			return;
		}
		if(!NetworkUtils.isNetworkConnected(this)){
			Toast.makeText(this, getResources().getString(R.string.str_net_unable), Toast.LENGTH_SHORT).show();
			}else{
				showCreatingProgress();
				// As on the name page, the request is sent only while the progress dialog is
				// showing.
				if (progressDialog.isShowing()) {
					// cameraId is the request id returned as requestId in onInsertResult.
					cameraId=session.nextSequence();
		  			// The first value links this detail row to the existing device id; channel 1,
		  			// host 0 and port 0 are fixed for every camera.
		  			Object[] deviceField = {this.device.getId(), uid, username, password, 1, 0, 0};
		  			String[] fieldName = {"DeviceID", "UID", "UserName", "Password", "Chanel", "Host", "Port"};
		  			session.syncManager.sendObjectRequest(cameraId, "IPCameraDetail", fieldName, deviceField);
				}
		}
	}
  	  
    final void exitPage(){
    	// The listener is cleared before leaving, so later insert results no longer reach this
    	// page.
    	session.syncManager.setStatusListener(null);
    	app.getMainActivity().switchToEnvironment();
		this.finish();
	}
    
  	@Override
    public void onInsertResult(Object sender, long requestId, boolean successful, String errorMsg) {
  		// The caption comes from resources and follows the locale, while the id, result and reason
  		// placeholders are fixed.
  		LogUtil.log(LogLevel.INFO, logTag, "OnRspInsert", "--" + String.format(getResources().getString(R.string.str_new_camera_detail)+"： id = %d, result = %s, reason = %s", 
  				requestId, successful, errorMsg));
   		Message msg = new Message();
  		if(successful){
  			msg.what = 1;
  		} else {
  			msg.what = 2;
  		}
        // Unlike the name page, both outcomes are posted: 1 on success and 2 on failure.
        handler.sendMessage(msg);
    }
     
  	@Override
  	public void onUpdateResult(Object sender, long requestId, boolean successful, String errorMsg){}
	@Override
	public void onDeleteResult(Object sender, long requestId, boolean successful, String errorMsg){}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    switch (requestCode) {
	    case 1:
	      if (data != null) {
	        // The scanned text replaces the UID field only when a "result" string comes back, and
	        // checkInput still validates it on save.
	        if (data.getExtras().getString("result") != null) {
	          String resultString = data.getExtras().getString("result");
	          uidInput.setText(resultString);
	          Toast.makeText(this, getResources().getString(R.string.str_photo_success), Toast.LENGTH_SHORT).show();
	        }
	      }
	      break;
	    }
	  }
    
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_newipcamera_detail);
		
		// getExtras is used directly, so the starting intent must carry extras for the "Name"
		// lookup.
		this.name=this.getIntent().getExtras().getString("Name");
		this.cameraDao=new DeviceDao(this);
		Device finalDevice=cameraDao.getLastDevice();
		// Only the most recent stored device is compared, so a device with the same name that is
		// not the last one is not picked.
		if(finalDevice!=null&&finalDevice.getName().equals(this.name)){
			this.device=finalDevice;
		}		
		
		this.app = (App) getApplication();
	  	this.session=this.app.getConnection();
	  	// Insert results for this page arrive through onInsertResult until exitPage clears the
	  	// callback.
	  	this.session.syncManager.setStatusListener(this);
	  	this.screenHeight=this.app.getScreenWidth();
	  	
	    initViews();
		
	}
	
	protected void onDestroy() {
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			exitPage();
			// exitPage has already finished the page, so the key is reported as not handled.
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}


}
