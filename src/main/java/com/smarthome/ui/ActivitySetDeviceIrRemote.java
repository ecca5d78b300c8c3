/*
 * Lets the user edit an infrared remote device and manage the appliances attached to it. onCreate
 * reads "devid", registers as the sync manager's status listener, creates the empty selection list
 * and loads the device, its room name and the appliance rows; refreshIrList rebuilds those rows
 * from the local ApplianceDao again on every resume. Rename and room change use managed dialogs 1
 * and 3 wired in onPrepareDialog, while the schedule and add-appliance rows open other activities.
 * Deletion runs DeleteIrRemoteTask on a worker thread over selectedList, while onDeleteResult
 * flags each matching server reply and posts handler message 2 once the reply for the last index
 * arrives.
 */
package com.smarthome.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.linxee.smarthome.R;

import com.torvelin.callback2.FlagCallback;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.ApplianceDao;
import com.torvelin.dao.DeviceDao;
import com.torvelin.dao.RoomDao;
import com.torvelin.model.Device;
import com.torvelin.model.DeviceItem;
import com.torvelin.model.LogLevel;
import com.torvelin.model.Room;
import com.torvelin.util.DisplayUtil;
import com.torvelin.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivitySetDeviceIrRemote extends BaseActivity implements View.OnClickListener, FlagCallback {
	
	// 界面指针
	TextView titleView, nameView, houseView;
	private RelativeLayout headLayout, nameLayout, iconLayout, houseLayout, scheduleLayout, addRemoteLayout;
	private LinearLayout contentLayout;
    RelativeLayout deleteLayout;

    // 工作对话框
    private NameDialog nameDialog;
    HouseDialog houseDialog;

    // 用户返回数据
    String savedText, savedName;

    // 数据
	private DeviceDao deviceDao = null;
    RoomDao houseDao = null;
	private ApplianceDao irDao = null;
	/**
	 * Raw list of DeviceItem objects for this device, replaced on every refreshIrList call.
	 */
	private List irList = null;
    /**
     * Created empty in onCreate; deleteSelected only starts work when it holds at least one entry.
     */
    List selectedList = null;
	Device device = null;
	int deviceId = -1;
    String houseName = null;

    // 服务连接
    private App app = null;
	ClientBllCore serviceHolder = null;
    long nameRequestId = -1, houseRequestId = -1;
    /**
     * Shared by the delete thread and onDeleteResult: replies whose sequence equals
     * deleteRequestId set deleteDone, and deleteIndex is compared with the last position in
     * selectedList.
     */
    long deleteRequestId = -1;
    int deleteIndex = -1;
    boolean deleteDone = false;
    Thread deleteThread = null;
    Boolean deleting = false;
    ProgressDialog progressDialog = null;
	int  progressTicks = 0;

    // 操作成功处理
    IrRemoteHandler handler = new IrRemoteHandler(this);

    // 初始化控件指针
    private void initViews() {
        // 标题
        this.titleView = (TextView)findViewById(R.id.id_text_title);
    	this.nameView = (TextView)findViewById(R.id.id_text_name);
    	this.houseView = (TextView)findViewById(R.id.id_text_house);
    	this.houseView.setText(getResources().getString(R.string.str_living_room));

        // 返回
        this.headLayout = (RelativeLayout)findViewById(R.id.id_layout_head);
        headLayout.setOnClickListener(this);

        // 重命名
        this.nameLayout = (RelativeLayout)findViewById(R.id.id_layout_name);
        nameLayout.setOnClickListener(this);

        // 图标与房间
        this.iconLayout = (RelativeLayout)findViewById(R.id.id_layout_icon);
        iconLayout.setOnClickListener(this);
        this.houseLayout = (RelativeLayout)findViewById(R.id.id_layout_house);
        houseLayout.setOnClickListener(this);

        // 定时列表
        this.scheduleLayout = (RelativeLayout)findViewById(R.id.id_layout_schedule);
        scheduleLayout.setOnClickListener(this);

        // 删除列表
        this.deleteLayout = (RelativeLayout) findViewById(R.id.id_lay_delete);
        deleteLayout.setOnClickListener(this);

        // 添加电器与列表
        this.addRemoteLayout = (RelativeLayout)findViewById(R.id.id_lay_addirremote);
        addRemoteLayout.setOnClickListener(this);
        this.contentLayout = (LinearLayout)findViewById(R.id.id_lay_content);
    }

    // 添加行
    private void addIrRow(DeviceItem appliance) {
        // Builds each appliance row in code, with its height converted from 70 dp to pixels.
        LinearLayout aLayout = new LinearLayout(getApplicationContext());
        aLayout.setBackgroundResource(R.drawable.i_setmenu_selector);
        LinearLayout.LayoutParams aParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, DisplayUtil.dipToPx(this, 70.0F));
        aLayout.setLayoutParams(aParams);

        // 名称
        TextView apName = new TextView(getApplicationContext());
        String apNameStr;
        if (houseName != null) {
            // The room name is prefixed without a separator, e.g. room "Bedroom" and appliance
            // "TV" give the label "BedroomTV".
            apNameStr = houseName + appliance.getName();
        } else {
            apNameStr = appliance.getName();
        }
        apName.setText(apNameStr);
        apName.setTextAppearance(this, R.style.set_textview_color_style);
        apName.setDuplicateParentStateEnabled(true);
        LinearLayout.LayoutParams apName_paramsVal = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, not dp.
        apName_paramsVal.setMargins(20, 0, 0, 0);//4个参数按顺序分别是左上右下
        apName_paramsVal.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        apName.setLayoutParams(apName_paramsVal);
        aLayout.addView(apName);

        // 设置行数据
        aLayout.setId(appliance.getId());
        aLayout.setTag(appliance);

        // 单击事件
        aLayout.setOnClickListener(new IrRemoteItemClickListener(this));

        // 长按事件
        aLayout.setOnLongClickListener(new IrRemoteItemLongClickListener(this));

        // 增加行
        this.contentLayout.addView(aLayout);
    }

    //显示进度对话框
    void showProgress(String message) {
        // Only one progress dialog is shown at a time; a call while one is visible returns early,
        // so no second IrTimeoutCounter thread starts.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        progressTicks = 0;
        progressDialog = ProgressDialog.show(this, "", message, true);
        progressDialog.setCancelable(false);
        if (progressDialog.isShowing()) {
            new Thread(new IrTimeoutCounter(this)).start();
        }
    }

    //装载设备
    private void loadDevice() {
    	// An id below 1, including the missing-extra value 0, leaves device null and the list
    	// empty, and makes onCreateDialog return no dialog.
    	if (this.deviceId < 1) {
    		return;
    	}

    	deviceDao = new DeviceDao(this);
    	device = deviceDao.getDevice(deviceId);
    	
    	//电器列表
    	irDao = new ApplianceDao(this);
        houseDao = new RoomDao(this);
    	Room room = houseDao.getRoomById(device.getRoomId());
    	if (room != null) {
            // houseName stays null when no room matches, and appliance labels then show only the
            // appliance name.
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
        
        // 获取电器列表
        refreshIrList();
    }

    // 写操作日志
    final void writeLog(String op) {
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date();

        String phone = app.getProfile().getName();
        // 终端类型
        String platform = app.getPlatform();
        String saveNames[] = {"Time", "Content", "Module", "UserName", "Client", "Room", "Status"};
        Object saveValues[] = {formatter.format(curDate), op, "", phone, platform, "", ""};
        serviceHolder.syncManager.sendObjectRequest(serviceHolder.nextSequence(), "Log", saveNames, saveValues);
    }

    // 这里要刷新列表
    final void refreshIrList() {
        // Clearing the layout first keeps repeated refreshes from duplicating rows; a null list
        // leaves the content empty.
        this.contentLayout.removeAllViews();
        this.irList = irDao.findByPartnerId(deviceId);
        if(irList!=null){
            for (Object o : irList) {
                addIrRow((DeviceItem) o);
            }
        }
    }

    // 删除选中的电器
    private void deleteSelected() {
        if (selectedList.size() > 0) {
            // The deleting flag is set before the progress dialog opens and the worker thread
            // starts, so it is already true when the task runs.
            this.deleting = true;
            showProgress(getResources().getString(R.string.str_deleteing));
            deleteThread = new Thread(new DeleteIrRemoteTask(this));
            deleteThread.start();
        } else {
            Toast.makeText(this, getResources().getString(R.string.str_select_ir_del), Toast.LENGTH_SHORT).show();
        }
    }

    // 供同包的辅助类显示进度对话框
    static void showProgressFor(ActivitySetDeviceIrRemote remote, String message) {
        // Static entry point taking the activity explicitly, so callers in the same package can
        // open the progress dialog.
        remote.showProgress(message);
    }
	
	@Override
	public void onClick(View arg0) {
        // One Intent serves both navigation cases. The schedule screen gets the id under
        // "deviceID", while the add-appliance screen gets the whole Device as a Serializable
        // extra.
        Intent aIntent = new Intent();
		switch (arg0.getId()) {
		case R.id.id_lay_delete:
            deleteSelected();
			break;
		case R.id.id_layout_head:
			// Unlike the IP camera screen, leaving here does not clear the status listener;
			// onDestroy does that.
			setResult(Activity.RESULT_OK, getIntent());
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
		case R.id.id_layout_schedule:
            aIntent.setClass(ActivitySetDeviceIrRemote.this, ActivitySetDeviceSchedule.class);
            Bundle scheduleBundle = new Bundle();
            scheduleBundle.putInt("deviceID", this.deviceId);
            aIntent.putExtras(scheduleBundle);
            startActivity(aIntent);
			break;
		case R.id.id_lay_addirremote:
            Bundle scanBundle = new Bundle();
            scanBundle.putSerializable("com.lenovo.bean.device", device);
            aIntent.setClass(ActivitySetDeviceIrRemote.this, ActivitySetAppliancesNewAdd.class);
            aIntent.putExtras(scanBundle);
            startActivity(aIntent);
			break;	
		default:
			break;
		}	
	}
	
	
	
	//初始化
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
    	this.setContentView(R.layout.l_activity_set_device_irremote);
    	deviceId = this.getIntent().getExtras().getInt("devid");
    	app = (App) this.getApplication();
		serviceHolder = app.getConnection();
        serviceHolder.syncManager.setStatusListener(this);
        // The list is created before loadDevice so that rows built during loading can use it.
        this.selectedList = new ArrayList();
    	initViews();
    	loadDevice();		
	} 


	
	//设备详细信息,对话框 
	@Override
	protected Dialog onCreateDialog(int i)  {
		// Android creates each dialog once and reuses it. This returns null while no device is
		// loaded and for ids other than 1 and 3.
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
        	this.houseDialog = new HouseDialog(this, device.getRoomId());
        	this.houseDialog.setCancelable(false);
        	dialog = this.houseDialog;
            break;
        default:
            break;
		}
		
		return dialog;
	}
	
	@Override
	protected void onDestroy() {
        // Clearing the listener here stops delete and update replies from reaching a destroyed
        // activity.
        serviceHolder.syncManager.setStatusListener(null);
        super.onDestroy();
	}
	
	// 事件处理

    //返回事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_CANCELED, getIntent());
			finish();
			return true;
		} 
			
		return super.onKeyDown(keyCode, event);
	}
	
	//设置名称，房间比较特殊。这里替换对话框
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
        Button confirmBtn;
        Button cancelBtn;
        EditText nameEdit;
 
		switch (id) {
        // 名称
        case 1:

            //重命名确定和取消按钮
            confirmBtn = (Button) nameDialog.findViewById(R.id.id_btn_ok);
            cancelBtn = (Button) nameDialog.findViewById(R.id.id_btn_no);
            //内容输入框
            nameEdit = (EditText) nameDialog.findViewById(R.id.id_input_name);
            //名称
            nameEdit.setText(nameView.getText());
            // savedText records the name shown when the rename dialog opened.
            savedText = nameView.getText().toString();
            //设备名称取消和确定监听
            confirmBtn.setOnClickListener(new RenameDeviceListener(this, nameEdit));
            cancelBtn.setOnClickListener(new CancelRenameDialogListener(this));
            break;

        // 房间
        case 3:
            // 取消和确定按钮
            confirmBtn = (Button) houseDialog.findViewById(R.id.id_btn_ok);
            cancelBtn = (Button) houseDialog.findViewById(R.id.id_btn_no);
            // listener
            confirmBtn.setOnClickListener(new RoomChangeListener(this));
            cancelBtn.setOnClickListener(new CancelRoomDialogListener(this));
            break;
        default:
            break;
		}
		super.onPrepareDialog(id, dialog);
	}
	
	@Override
	protected void onResume() {
        serviceHolder.syncManager.setStatusListener(this);
        // Rebuilding rows on resume lets appliances added or changed on another screen appear when
        // the user returns.
        this.refreshIrList();
        super.onResume(); 	
	}

    // 请求是否成功的回调
    @Override
    public void onInsertResult(Object sender, long sequence, boolean success, String reason) {

    }

    // 请求是否成功的回调
    @Override
    public void onUpdateResult(Object sender, long sequence, boolean success, String reason) {
        // On success the device is reread from the local DAO so later dialogs show the new values;
        // the result is posted to handler and views are not touched here.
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
        }
    }

    // 删除请求的回调
    @Override
    public void onDeleteResult(Object sender, long sequence, boolean success, String reason) {
        // Replies with any other sequence are ignored. Message 2 is posted only when deleteIndex
        // is the last position, e.g. with 3 selected appliances, only a matching reply while
        // deleteIndex is 2 posts it.
        LogUtil.log(LogLevel.INFO, "ActivitySetDeviceIrRemote", "OnRspDelete", "--" + String.format("删除家电： id = %d, result = %s, reason = %s", sequence, success, reason));
        if (sequence == deleteRequestId) {
            this.deleteDone = true;
            if (this.selectedList.size() - 1 == this.deleteIndex) {
                handler.obtainMessage(2, true).sendToTarget();
            }

        }
    }
}
