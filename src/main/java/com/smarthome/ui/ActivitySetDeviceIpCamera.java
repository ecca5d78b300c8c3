/*
 * Lets the user view and edit one IP camera device: onCreate reads the device id from the "devid"
 * extra, registers this activity as the sync manager's status listener, and loadDevice fills the
 * name, room, username, masked password and UID rows from the local DAOs. Each row tap opens a
 * numbered managed dialog (1 name, 3 room, 4 UID, 5 username, 6 password), and onPrepareDialog
 * wires that dialog's buttons to listener objects that receive this activity. Server replies reach
 * onUpdateResult, which matches the reply's sequence against the stored request ids, reloads the
 * device on success and posts a coded message to handler. The status listener is cleared when
 * leaving through the header row or the back key, and set again in onResume.
 */
package com.smarthome.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.linxee.smarthome.R;

import com.torvelin.callback2.FlagCallback;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.DeviceDao;
import com.torvelin.dao.IpCameraDao;
import com.torvelin.dao.RoomDao;
import com.torvelin.model.Device;
import com.torvelin.model.DeviceDetail;
import com.torvelin.model.Room;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivitySetDeviceIpCamera extends BaseActivity implements View.OnClickListener, FlagCallback { 

	// 视图变量
	TextView titleView, nameView, houseView, usernameView, passwordView, uidView;
	private RelativeLayout headLayout, nameLayout, iconLayout, houseLayout, uidLayout, usernameLayout, passwordLayout;
    /**
     * One dialog class serves three rows; onPrepareDialog fills each instance with its own row's
     * text and, for username and password, its own title.
     */
    private NameDialog nameDialog, usernameDialog, passwordDialog;
    HouseDialog houseDialog;
    private AddUidDialog uidDialog;

    // 对话框返回数据
    String savedText, scanResult;

    // 数据
	private DeviceDao deviceDao = null;
	private IpCameraDao deviceDetailDao = null;
    RoomDao houseDao = null;
	Device device = null; 
    private DeviceDetail deviceDetail = null;
	int deviceId = -1;
    String houseName = null;

    // 服务连接
    private App app = null;
	ClientBllCore serviceHolder = null;
    /**
     * Sequence numbers of pending update requests, where -1 means none has been sent;
     * onUpdateResult tests them in this order, so if two held the same value the earlier one in
     * the chain would win.
     */
    long nameRequestId = -1, houseRequestId = -1, iconRequestId = -1, uidRequestId = -1, usernameRequestId = -1;
    ProgressDialog progressDialog = null;
	/**
	 * Reset to 0 in showSavingProgress each time a new progress dialog opens, before the countdown
	 * thread starts.
	 */
	int  progressTicks = 0;
    /**
     * Gets the messages posted from onUpdateResult: what is 0 name, 1 room, 2 icon, 4 UID or 5
     * username, and obj is the boxed success flag.
     */
    CameraHandler handler = new CameraHandler(this);

    /**
     * Must run after setContentView and before loadDevice. Every row layout gets this activity as
     * its click listener so onClick can dispatch by view id; the room text starts as the
     * living-room string until loadDevice overwrites it.
     */
    private void initViews() {
    	this.titleView = (TextView)findViewById(R.id.id_text_title);
    	this.nameView = (TextView)findViewById(R.id.id_text_name);
    	this.houseView = (TextView)findViewById(R.id.id_text_house);
    	this.houseView.setText(getResources().getString(R.string.str_living_room));
    	
    	this.usernameView = (TextView)findViewById(R.id.id_text_username);
    	this.passwordView = (TextView)findViewById(R.id.id_text_password);
        this.uidView = (TextView)findViewById(R.id.id_text_uid);
        
        this.headLayout = (RelativeLayout)findViewById(R.id.id_layout_head);
        headLayout.setOnClickListener(this);
        this.nameLayout = (RelativeLayout)findViewById(R.id.id_layout_name);
        nameLayout.setOnClickListener(this);
        this.iconLayout = (RelativeLayout)findViewById(R.id.id_layout_icon);
        iconLayout.setOnClickListener(this);
        this.houseLayout = (RelativeLayout)findViewById(R.id.id_layout_house);
        houseLayout.setOnClickListener(this);

        this.uidLayout = (RelativeLayout)findViewById(R.id.id_layout_uid);
        uidLayout.setOnClickListener(this);
    	this.usernameLayout = (RelativeLayout)findViewById(R.id.id_layout_username);
    	 usernameLayout.setOnClickListener(this);
        this.passwordLayout = (RelativeLayout)findViewById(R.id.id_layout_password);
        passwordLayout.setOnClickListener(this);
    }

    // 写操作日志
    final void writeLog(String op) {
        // Sends one "Log" record to the server with a fresh sequence number; names and values pair
        // by position, so Time gets the formatted local clock, Content gets op, and Module, Room
        // and Status are sent empty.
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date();

        String phone = app.getProfile().getName();
        // 终端类型
        String platform = app.getPlatform();
        String saveNames[] = {"Time", "Content", "Module", "UserName", "Client", "Room", "Status"};
        Object saveValues[] = {formatter.format(curDate), op, "", phone, platform, "", ""};
        serviceHolder.syncManager.sendObjectRequest(serviceHolder.nextSequence(), "Log", saveNames, saveValues);
    }

    //装载设备
    private void loadDevice() {
    	// An id below 1, including the missing-extra value 0, loads nothing and leaves device
    	// null, which makes onCreateDialog return no dialog for any row.
    	if (this.deviceId < 1) {
    		return;
    	}

    	deviceDao = new DeviceDao(this);
    	device = deviceDao.getDevice(deviceId);
        // A missing device or camera detail stops loading after a toast, leaving the row texts set
        // by initViews.
        if(device == null){
            Toast.makeText(this, getResources().getString(R.string.str_data_error), Toast.LENGTH_LONG).show();
            return;
        }

        deviceDetailDao = new IpCameraDao(this);
        deviceDetail = deviceDetailDao.findByDeviceId(deviceId);
        if (deviceDetail == null) {
            Toast.makeText(this, getResources().getString(R.string.str_data_error), Toast.LENGTH_LONG).show();
            return;
        }

        houseDao = new RoomDao(this);
    	// houseName stays null when no room matches; setText(null) then shows an empty room row.
    	Room room = houseDao.getRoomById(device.getRoomId());
    	if (room != null) {
            houseName = room.getName();
    	}

        String titlePrefix = " < ";
        if (houseName != null) {
            titlePrefix = titlePrefix + device.getName();
        } else {
            titlePrefix = titlePrefix + device.getName();
        }
        titleView.setText(titlePrefix);

        //名称
        nameView.setText(device.getName());

        // 房间
        houseView.setText(houseName);

        // 用户名
        usernameView.setText(deviceDetail.getUserName());

        // 密码
        StringBuffer sb = new StringBuffer();
        // One bullet per character hides the password, e.g. a 6-character password shows 6
        // bullets; if the username or the password is null, the row is blank.
        String pw = deviceDetail.getPassword();
        if (deviceDetail.getUserName() != null && pw != null) {
            for (int i=0; i<pw.length(); i++) {
                sb.append("●");
            }
        }
        passwordView.setText(sb.toString());

        // UID
        if (deviceDetail.getUid() != null) {
            // A null UID is shown as empty text rather than left unchanged.
            uidView.setText(deviceDetail.getUid());
        } else {
            uidView.setText("");
        }

    }

    // 扫码
    final void scanQrCode() {
        // The package manager is asked whether any activity handles this scan action. If none
        // does, a non-cancelable dialog offers an install; otherwise the scan starts with request
        // code 1, which onActivityResult handles.
        Intent lg = new Intent("com.hisense.zxing.client.android.SCAN");
        PackageManager packageManager = this.getPackageManager();
        if (packageManager.resolveActivity(lg, 0) == null) {
            //提示安装扫描插件
            AlertDialog.Builder customizeDialog = new AlertDialog.Builder(this);
            customizeDialog.setCancelable(false);
            customizeDialog.setTitle(getResources().getString(R.string.s_dialog_nonet_title)+"：");
            customizeDialog.setMessage(getResources().getString(R.string.str_uninstall_ucode));
            customizeDialog.setPositiveButton(getResources().getString(R.string.str_install), new CameraApkInstallListener(this));
            customizeDialog.setNegativeButton(getResources().getString(R.string.s_set_device_register_cancel), new CameraNoOpClickListener(this)
            );
            customizeDialog.create().show();
        } else {
            startActivityForResult(lg, 1);
        }
    }

    //保存进度
    final void showSavingProgress() {
        // Only one progress dialog at a time: a call while one is visible returns early, so no
        // second countdown thread starts.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        progressTicks = 0;
        progressDialog = ProgressDialog.show(this, "", "正在修改，请稍候...", true);
        progressDialog.setCancelable(false);
        if (progressDialog.isShowing()) {
            // The countdown thread starts only when the dialog actually showed, and it is given
            // this activity.
            new Thread(new CameraCountdownTask(this)).start();
        }
    }
	@Override
	public void onClick(View arg0) {
		// The header row returns RESULT_OK and clears the status listener before finishing, so no
		// further update callbacks reach this activity. The dialog numbers here must match the
		// cases in onCreateDialog and onPrepareDialog; the icon row opens no dialog and only shows
		// a toast that the picture cannot change.
		switch (arg0.getId()) {
		case R.id.id_layout_head:
			setResult(Activity.RESULT_OK, getIntent());
			serviceHolder.syncManager.setStatusListener(null);
			finish();				
			break;
		case R.id.id_layout_name:
			this.showDialog(1);					
			break;
		case R.id.id_layout_icon:
            Toast.makeText(getApplication(), 
            		getResources().getString(R.string.str_cannot_change_pic),
            		Toast.LENGTH_SHORT).show();
			break;
		case R.id.id_layout_house:
			this.showDialog(3);	
			break;
        case R.id.id_layout_uid:
            showDialog(4);
            break;
		case R.id.id_layout_username:
            showDialog(5);
			break;
        case R.id.id_layout_password:
            showDialog(6);
            break;	
		default:
			break;
		}	
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
    	this.setContentView(R.layout.l_activity_set_device_ipcamera);
    	// If the extras lack "devid", getInt returns 0 and loadDevice skips loading.
    	deviceId = this.getIntent().getExtras().getInt("devid");
    	app = (App) this.getApplication();
		serviceHolder = app.getConnection();

        // 注册回调
        serviceHolder.syncManager.setStatusListener(this);
    	initViews();
    	loadDevice();
	} 


	
	//设备详细信息,对话框 
	@Override
	protected Dialog onCreateDialog(int i)  {
		// Android calls this once per id and then reuses the dialog, which is why text and
		// listeners are set in onPrepareDialog. It returns null while no device is loaded, and for
		// any id other than 1, 3, 4, 5 or 6.
		Dialog dialog = null;
		if (device == null){
			return dialog;
		}
		switch (i) {
        // 名称
        case 1:
        	dialog = this.nameDialog = new NameDialog(this);
            break;

        // 房间
        case 3:
        	// The room dialog starts from the device's current room id. Because it is not
        	// cancelable, it closes only through its own buttons.
        	this.houseDialog = new HouseDialog(this, device.getRoomId());
        	this.houseDialog.setCancelable(false);
        	dialog = this.houseDialog;
            break;

        // UID
        case 4:
            dialog = this.uidDialog = new AddUidDialog(this);
            break;

        // username
        case 5:
            dialog = this.usernameDialog = new NameDialog(this);
            break;

        // password
        case 6:
            dialog = this.passwordDialog = new NameDialog(this);
            break;
        default:
            break;
		}
		
		return dialog;
	}
	
	// 事件处理

    //返回事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back returns RESULT_CANCELED, unlike the header row's RESULT_OK, and also clears the
		// status listener before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_CANCELED, getIntent());
			serviceHolder.syncManager.setStatusListener(null);
			finish();
			return true;
		} 
			
		return super.onKeyDown(keyCode, event);
	}
	
	//设置名称，房间比较特殊。这里替换对话框
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
 
		// Runs before every showing, so each edit field is refilled from the row's current text
		// and savedText records the value shown when the dialog opened.
		switch (id) {
        // 名称
        case 1:
        {
            // 设置对话框中的参数
            Button confirmBtn = (Button) nameDialog.findViewById(R.id.id_btn_ok);
            Button cancelBtn = (Button) nameDialog.findViewById(R.id.id_btn_no);

            EditText nameEdit = (EditText) nameDialog.findViewById(R.id.id_input_name);
            nameEdit.setText(nameView.getText());
            savedText = nameView.getText().toString();

            //事件
            confirmBtn.setOnClickListener(new CameraNameConfirmListener(this, nameEdit));
            cancelBtn.setOnClickListener(new CameraNameCancelListener(this));
            break;
        }

        // 房间
        case 3:
        {
            // 设置房间对话框中的参数
            Button confirmBtn = (Button) houseDialog.findViewById(R.id.id_btn_ok);
            Button cancelBtn = (Button) houseDialog.findViewById(R.id.id_btn_no);
            confirmBtn.setOnClickListener(new CameraRoomConfirmListener(this));
            cancelBtn.setOnClickListener(new CameraRoomCancelListener(this));
            break;
        }

        // UID
        case 4:
        {
            EditText uid = (EditText) uidDialog.findViewById(R.id.id_input_name);
            uid.setText(uidView.getText());
            // savedText holds the UID shown when the dialog opened, the same pattern used for the
            // name and username rows.
            savedText = uidView.getText().toString();

            Button ok = (Button) uidDialog.findViewById(R.id.id_btn_ok);
            ok.setOnClickListener(new CameraUidConfirmListener(this, uid));

            Button cancel = (Button) uidDialog.findViewById(R.id.id_btn_no);
            cancel.setOnClickListener(new CameraUidDismissListener(this));

            Button erweima = (Button) uidDialog.findViewById(R.id.id_btn_erweima);
            // The id_btn_erweima button is the third button in the UID dialog, wired to
            // CameraUidResetListener alongside confirm and cancel.
            erweima.setOnClickListener(new CameraUidResetListener(this));
            break;
        }

        // 用户名
        case 5:
        {
            TextView theTitle = (TextView) usernameDialog.findViewById(R.id.id_text_title);
            // The username and password dialogs get their titles here because they share one
            // dialog class with the name dialog.
            theTitle.setText(getResources().getString(R.string.str_rename_usr));

            EditText username = (EditText) usernameDialog.findViewById(R.id.id_input_name);
            username.setText(usernameView.getText());
            savedText = usernameView.getText().toString();

            Button ok = (Button) usernameDialog.findViewById(R.id.id_btn_ok);
            ok.setOnClickListener(new CameraUserNameConfirmListener(this, username));

            Button cancel = (Button) usernameDialog.findViewById(R.id.id_btn_no);
            cancel.setOnClickListener(new CameraUserNameCancelListener(this));
            break;
        }

        // 密码
        case 6:
        {
            TextView theTitle = (TextView) passwordDialog.findViewById(R.id.id_text_title);
            theTitle.setText("修改密码");

            EditText password = (EditText) passwordDialog.findViewById(R.id.id_input_name);
            // The password field always opens empty and savedText is empty, so the stored password
            // is never placed in the editor.
            password.setText("");
            savedText = "";

            Button ok = (Button) passwordDialog.findViewById(R.id.id_btn_ok);
            ok.setOnClickListener(new CameraPasswordConfirmListener(this, password));

            Button cancel = (Button) passwordDialog.findViewById(R.id.id_btn_no);
            cancel.setOnClickListener(new CameraPasswordCancelListener(this));
            break;
        }
        default:
            break;

		}
		super.onPrepareDialog(id, dialog);
	}
	
	@Override
	protected void onResume() {
        // Re-registers on each resume because the sync manager holds a single status listener set
        // through this setter.
        serviceHolder.syncManager.setStatusListener(this);
        super.onResume(); 	
	}

    // 请求是否成功的回调
    @Override
    public void onInsertResult(Object sender, long sequence, boolean success, String reason) {

    }

    // 请求是否成功的回调
    @Override
    public void onUpdateResult(Object sender, long sequence, boolean success, String reason) {
        // Views are not touched here; each result goes to handler as a message. On success the
        // device is reread from the local DAO so later dialogs show the new values; replies with
        // other sequences are ignored.
        System.out.println(String.format("请求更新结果： id = %d, result = %s, reason = %s", sequence, success, reason));
        if (sequence == nameRequestId) {
            if (success) {
                device = deviceDao.getDevice(deviceId);
            }
            handler.obtainMessage(0, success).sendToTarget();
        } else if (sequence == houseRequestId) {
            if (success) {
                device = deviceDao.getDevice(deviceId);
            }
            handler.obtainMessage(1, success).sendToTarget();
        } else if (sequence == iconRequestId) {
            if (success) {
                device = deviceDao.getDevice(deviceId);
            }
            handler.obtainMessage(2, success).sendToTarget();
        } else if (sequence == uidRequestId) {
            if (success) {
                device = deviceDao.getDevice(deviceId);
            }
            handler.obtainMessage(4, success).sendToTarget();
        } else if (sequence == usernameRequestId) {
            if (success) {
                device = deviceDao.getDevice(deviceId);
            }
            handler.obtainMessage(5, success).sendToTarget();
        }
    }

    // 请求是否成功的回调
    @Override
    public void onDeleteResult(Object sender, long sequence, boolean success, String reason) {

    }

    // 扫码结果：保存UID
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the scan started by scanQrCode, and a null intent from a canceled scan
        // does nothing. A non-null "result" string is sent as a dual request setting UID on
        // IPCameraDetail where DeviceID is this device. Its sequence is stored in
        // usernameRequestId, so onUpdateResult routes the reply to handler code 5.
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case 1:
                if (data != null && data.getExtras().getString("result") != null) {
                    scanResult = data.getExtras().getString("result");
                    showSavingProgress();
                    usernameRequestId = serviceHolder.nextSequence();
                    String saveNames[] = {"UID"};
                    Object saveValues[] = {scanResult};
                    String condNames[] = {"DeviceID"};
                    Object condValues[] = {deviceId};
                    serviceHolder.syncManager.sendDualRequest(usernameRequestId, "IPCameraDetail", saveNames, saveValues, condNames, condValues);
                }

                break;
        }
    }
}
