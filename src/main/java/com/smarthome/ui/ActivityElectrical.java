/*
 * Shows the home's lights, outlets, curtains, LEDs and infrared-controlled appliances as a grid of
 * tiles with two cells per row. The grid is grouped by category (level 1) or by room (level 2),
 * and the chosen level is stored on the App so the next onCreate reopens it. onCreate registers
 * the activity with the client's device controller and sync manager and creates the DAOs. It then
 * runs loadDeviceLists, which splits the device and appliance data into even-length lists and room
 * groups, and buildView, which draws titles and rows from those lists into contentLayout. Taps
 * send on/off commands, and long presses open menu dialogs whose favorite, edit and delete buttons
 * go to listener classes. Controller callbacks do not touch views: they post Messages to the
 * handler fields. Favorite, delete, log and colour-theme writes go out through syncManager with
 * ids from appService.nextSequence(), and their results return through onInsertResult and
 * onDeleteResult.
 */
package com.smarthome.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.ApplianceColumn;
import com.torvelin.dao.ApplianceDao;
import com.torvelin.dao.FavoriteDao;
import com.torvelin.dao.IpCameraDao;
import com.torvelin.dao.LedDetailDao;
import com.torvelin.dao.LedThemeDao;
import com.torvelin.dao.RoomDao;
import com.torvelin.dao.ThemeSolidColorDao;
import com.torvelin.callback2.DeviceEventListener;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.callback2.ItemInsertListener;
import com.torvelin.callback2.MarkerInterface;
import com.torvelin.callback2.RoomListener;
import com.torvelin.callback2.ScenePairListener;
import com.torvelin.model.Area;
import com.torvelin.model.Device;
import com.torvelin.model.DeviceItem;
import com.torvelin.model.DeviceKind;
import com.torvelin.model.DeviceSlot;
import com.torvelin.model.DeviceState;
import com.torvelin.model.DeviceType;
import com.torvelin.model.LedConfig;
import com.torvelin.model.LogLevel;
import com.torvelin.model.Room;
import com.torvelin.model.Task;
import com.torvelin.model.TaskTarget;
import com.torvelin.util.AppConfig;
import com.torvelin.util.LogUtil;
import com.torvelin.util.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityElectrical extends BaseActivity implements DeviceEventListener,RoomListener,FlagCallback,MarkerInterface,ItemInsertListener,ScenePairListener { 
	private static String TAG = "ActivityElectrical";
	private LinearLayout contentLayout = null;
	private LinearLayout rowLayout = null;
	/**
	 * Assigned from appService.devices in onCreate and onActivityResult, and read by
	 * loadDeviceLists.
	 */
	ArrayList devices = null;
	App app = null;
	/**
	 * Base width for every proportional size; for example, title bars are screenWidth*90/720 tall.
	 * The 720 default is replaced from App in onCreate before any view is built.
	 */
	private int screenWidth = 720;
	ClientBllCore appService = null;
	/**
	 * Reset to 0 each time startDeviceTask opens a progress dialog.
	 */
	int progressCounter =0;
	
	private int viewMode = 0;
	
	Device selectedDevice;//选中的当前设备
	DeviceItem selectedAppliance;//选中的当前电器
	/**
	 * Id of the last ThemeSolidColor insert sent by saveSolidColor; onInsertResult compares
	 * incoming ids with it.
	 */
	long themeRequestId = -1;
	long ledDetailRequestId = -1;
	
	private LedThemeDao ledStore = null;
	LedDetailDao dataLoader = null;
	long requestId = -1;
	ApplianceDao applianceDao = null;
	private RoomDao roomStore = null;
	ProgressDialog progressDialog = null;
	long removeRequestId = -1;
	
	ArrayList appliances = null;
	Device longPressedDevice = null;//点击的窗帘
	/**
	 * Filled by getLocationOnScreen when a curtain tile is tapped, and read by onCreateDialog(-8)
	 * to place the curtain dialog next to that tile.
	 */
	private int[] touchLocation = new int[2];//屏幕上当前View的位置
	private int selectedDeviceId =-1;//选中的设备ID
	ArrayList ipCameras = null;
	private ArrayList curtains = null;//窗帘集合
	private ArrayList outlets = null;
	private ArrayList switches = null;
	private ArrayList leds = null;
	private ArrayList ledThemes = null;
	private ArrayList tvs = null;
	private ArrayList conditions = null;
	/**
	 * Set by addGroupTitle when it draws a title that carries the add and category buttons.
	 * buildView uses it so that only one title per pass gets those buttons, and it falls back to
	 * addAddRow when no title was drawn.
	 */
	private boolean hasAddButton = false;
	/**
	 * Each entry is a Map holding "room" (a Room) and "beanlist" (an ArrayList of DeviceSlot),
	 * filled by loadDeviceLists for room mode.
	 */
	private List roomGroups = new ArrayList();//按房间分组的设备
	private ArrayList rooms = null;
	boolean isFault = false;//是否故障
	Task favoriteItem ;
	boolean isFavorite = false;//是否已被收藏
	private FavoriteDeleteDialog deviceMenuDialog;//设备操作对话框
	int favoriteSlot = 0;//收藏的位置
	/**
	 * Set by onDeviceAdded after it posts a refresh, so further additions do not post again until
	 * onActivityResult clears it.
	 */
	boolean refreshPending = false;
	private FavoriteDao favoriteStore;
	
	private IpCameraDao ipCameraStore = null;
	private CurtainSelectDialog operateDialog;//操作对话框
	private Device pendingDevice;//需要设置的设备
	/**
	 * onInsertResult compares incoming ids with this value and forwards a success to createHandler
	 * as message 1.
	 */
	long deviceListRequestId = 1;
	
	/**声明初始化handler**/
	private Handler createHandler = new ElectricalHandler(this);
	public Handler deleteHandler = new DeleteHandler(this);
	public Handler ledStateHandler = new DeleteFailedHandler(this);
	private Handler stateHandler = new DeviceStateHandler(this);
	private Handler ledHandler = new LedThemeHandler(this);
	private Handler themeHandler = new ReloadHandler(this);
	private Handler refreshHandler = new NoNetworkDialogHandler(this);
	
	/**
	 * Rebuilds contentLayout from the lists prepared by loadDeviceLists; 1 draws by category and 2
	 * draws by room. Each group gets a title before its first item. Even indexes open a new row
	 * and odd indexes close it and attach it. Because every list was padded to an even length,
	 * each row gets exactly two cells; for example, three outlets padded to four give indexes 0,1
	 * and 2,3.
	 */
	void buildView(int i){
		contentLayout.removeAllViews();
		switch (i) {
		case 1:
			// Stores the mode on App so onCreate and onActivityResult redraw in the same mode.
			app.setLevel(1);
			for(int a=0; a<outlets.size();a++){
				if (a == 0) {
					// Only the first title drawn in a pass is built with isFirst true, because
					// that call sets hasAddButton and every later group then sees it set.
					if (!hasAddButton) {
						addGroupTitle(getResources().getString(R.string.s_set_device_outLet),true);
					}else{
						addGroupTitle(getResources().getString(R.string.s_set_device_outLet),false);
					}
				}
				if(a%2==0){
					addDeviceItem((Device)outlets.get(a),true);
				}else{
					addDeviceItem((Device)outlets.get(a),false);
				}
			}
			for(int a=0; a<curtains.size();a++){
				if (a == 0) {
					if (!hasAddButton) {
						addGroupTitle(getResources().getString(R.string.s_set_device_curtain),true);
					}else{
						addGroupTitle(getResources().getString(R.string.s_set_device_curtain),false);
					}
				}
				if(a%2==0){
					addDeviceItem((Device)curtains.get(a),true);
				}else{
					addDeviceItem((Device)curtains.get(a),false);
				}
			}
			for(int a=0; a<switches.size();a++){
				if (a == 0) {
					if (!hasAddButton) {
						addGroupTitle(getResources().getString(R.string.s_set_scene_device_onoff),true);
					}else{
						addGroupTitle(getResources().getString(R.string.s_set_scene_device_onoff),false);
					}
				}
				if(a%2==0){
					addDeviceItem((Device)switches.get(a),true);
				}else{
					addDeviceItem((Device)switches.get(a),false);
				}
			}
			for(int a=0; a<leds.size();a++){
				if(a==0){
					if(!hasAddButton){
						addGroupTitle(getResources().getString(R.string.s_set_device_led),true);
					}else{
						addGroupTitle(getResources().getString(R.string.s_set_device_led),false);
					}
				}
				if(a%2==0){
					addDeviceItem((Device)leds.get(a),true);
				}else{
					addDeviceItem((Device)leds.get(a),false);
				}
			}
			for(int a=0; a<tvs.size();a++){
				if (a == 0) {
					if (!hasAddButton) {
						addGroupTitle(getResources().getString(R.string.str_tv),true);
					} else {
						addGroupTitle(getResources().getString(R.string.str_tv),false);
					}
				}
				if (a % 2 == 0) {
					addApplianceItem((DeviceItem)tvs.get(a),true);
				} else {
					addApplianceItem((DeviceItem)tvs.get(a),false);
				}
			}
			for(int a=0; a<conditions.size();a++){
				if (a == 0) {
					if (!hasAddButton) {
						addGroupTitle(getResources().getString(R.string.str_condition),true);
					} else {
						addGroupTitle(getResources().getString(R.string.str_condition),false);
					}
				}
				if (a % 2== 0) {
					addApplianceItem((DeviceItem)conditions.get(a),true);
				} else {
					addApplianceItem((DeviceItem)conditions.get(a),false);
				}
			}
			break;
		case 2:
			app.setLevel(2);
			// Slot id 1 carries a Device and id 2 carries an appliance DeviceItem, as set in
			// loadDeviceLists. The room title is drawn when jj is 0, whichever slot type comes
			// first.
			for(int ii=0;ii<roomGroups.size();ii++){
				Map map = (Map) roomGroups.get(ii);
				ArrayList roomDevice = (ArrayList) map.get("beanlist");//获取房间分类下的设备
				Room r = (Room) map.get("room");//获取房间名称
				for(int jj=0;jj<roomDevice.size();jj++){
					DeviceSlot deviceSlot = (DeviceSlot) roomDevice.get(jj);
					switch (deviceSlot.getSlotId()) {
					case 1:
						if (jj == 0) {
							if (!hasAddButton) {
								addGroupTitle(r.getName(),true);
							} else {
								addGroupTitle(r.getName(),false);
							}
						}
						// Parity runs over the room's mixed slots, so a device and an appliance
						// can share one row. The room group was padded to an even count.
						if (jj % 2 == 0) {
							addDeviceItem(deviceSlot.getDevice(),true);
						} else {
							addDeviceItem(deviceSlot.getDevice(),false);
						}
						break;
					case 2:
						if (jj == 0) {
							if (!hasAddButton) {
								addGroupTitle(r.getName(),true);
							} else {
								addGroupTitle(r.getName(),false);
							}
						}
						if (jj % 2 == 0) {
							addApplianceItem(deviceSlot.getItem(),true);
						} else {
							addApplianceItem(deviceSlot.getItem(),false);
						}
						break;
					}
				}
			}
			break;
		}
		// When no group had items, no title carried the add button, so a standalone add row is
		// drawn instead.
		if (!hasAddButton) {
			addAddRow();
		}
		// Cleared so the next build again gives the buttons to its first title.
		hasAddButton = false;
	}
	
	/**
	 * The tile's tag holds its Device. Outlets use the outlet commands, and switches and LEDs use
	 * the generic ones. Open sends off, Close and UnKnow send on, and Fault only shows a toast.
	 * The new state is drawn later, when the controller reports it through onDeviceStateChanged.
	 */
	void handleDeviceClick(View v){
		Device d = (Device)v.getTag();
		// Kept so other code can identify the tile that was last tapped.
		selectedDeviceId = d.getId();
		switch (d.getKind()) {
		case Outlet:
			switch (d.getState()) {
			case Open:
				appService.deviceController.sendOutletOff(d);
				break;
			case Close:
				appService.deviceController.sendOutletOn(d);
				break;
			case Fault:
				Toast.makeText(this, this.getResources().getString(R.string.str_error_device), Toast.LENGTH_LONG).show();
				break;
			case UnKnow:
				appService.deviceController.sendOutletOn(d);
				break;
			default:
				break;
			}
			break;
		case Curtain:
			// The curtain and its screen position must be recorded before showDialog(-8), because
			// the dialog's listeners and its placement in onCreateDialog read these fields.
			longPressedDevice = d;
			v.getLocationOnScreen(touchLocation);
			System.out.println("----View current loation in screen : ("+ touchLocation[0] + "," + touchLocation[1]+")");
			showDialog(-8);
			break;
		case LightGeneral:
			switch (d.getState()) {
				case Open:
					appService.deviceController.sendDeviceOff(d);
					break;
				case Close:
					appService.deviceController.sendDeviceOn(d);
					break;
				case Fault:
					Toast.makeText(this, this.getResources().getString(R.string.str_error_device), Toast.LENGTH_LONG).show();
					break;
				case UnKnow:
					appService.deviceController.sendDeviceOn(d);
					break;
				default:
					break;
			}
			break;
		case LED:
			System.out.println("------click:LED.state:"+d.getState().toString());
			switch (d.getState()) {
			case Open:
				appService.deviceController.sendDeviceOff(d);
				break;
			case Close:
				appService.deviceController.sendDeviceOn(d);
				break;
			case Fault:
				Toast.makeText(this, this.getResources().getString(R.string.str_error_device), Toast.LENGTH_LONG).show();
				break;
			case UnKnow:
				appService.deviceController.sendDeviceOn(d);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 设置颜色按钮的背景色
	 * @param targetview
	 * @param d
	 */
	private void setButtonColor(Button targetview,Device d) {
		// Colour channels are taken from the device's max, target and current values as red, green
		// and blue, which is where onColorSelected stores the picker's values. A closed device
		// shows black. For example, 255, 128 and 0 give orange.
		Log.d("","----------------------------setColorButton:deviceid:"+d.getId());
		if(d.getState()==DeviceState.Close){
			targetview.setBackgroundColor(Color.BLACK);
		}else{
			targetview.setBackgroundColor(Color.rgb((int)d.getMaxValue(),(int)d.getTargetValue(),(int)d.getCurrentValue()));
		}
	}
	
	/**Get device menu's operate*/
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) { 
		// Wires the managed dialogs before each showing: 0 is the device menu, 1 is the appliance
		// menu and -8 is the curtain control. The listener objects get this activity and the
		// dialog id and read selectedDevice, selectedAppliance, favoriteItem, isFavorite and
		// isFault from it. Those fields must therefore be set here before any button is pressed.
		Button delete, turn, favorite, back;
		LinearLayout onclick;
		LinearLayout pauseclick;
		LinearLayout offclick;
		Button cancel;
		TextView name; 
		
		switch (id) { 
		case 0:
			
			this.deviceMenuDialog = (FavoriteDeleteDialog) dialog;
			//delete, edit, favorite, back;
			name = (TextView) this.deviceMenuDialog.findViewById(R.id.id_title_name); 
			delete = (Button) this.deviceMenuDialog.findViewById(R.id.id_btn_delete);
			turn = (Button) this.deviceMenuDialog.findViewById(R.id.id_btn_edit);
			favorite = (Button) this.deviceMenuDialog.findViewById(R.id.id_btn_favorite);
			back = (Button) this.deviceMenuDialog.findViewById(R.id.id_btn_back);
			
			//Get current task for the favorite list size
			int top =favoriteStore.getMaxSequence();
			name.setText(this.selectedDevice.getName());
			
			// Stored for the menu's listeners, which read this field when a button is pressed.
			isFault = selectedDevice.getState()==DeviceState.Fault;
			//prepare favorite task
			favoriteItem = new Task();
			favoriteItem.setContentType(TaskTarget.Device);
			favoriteItem.setContentId(selectedDevice.getId());
			favoriteSlot = favoriteStore.getFavoriteCount();
			favoriteItem.setSequence((top==-1)?1:top+1);
			// The favorite button image and the toggle listener both depend on whether this Device
			// task is already stored.
			isFavorite = favoriteStore.isFavorite(favoriteItem);
			
			if (isFavorite) {
				favorite.setBackgroundResource(R.drawable.i_bg_favorite_yes);
			} else {
				favorite.setBackgroundResource(R.drawable.i_bg_favorite_no);
			}
			
			favorite.setOnClickListener(new FavoriteButtonListener(this, favorite, id));
			delete.setOnClickListener(new DeleteDeviceClickListener(this, id));
			turn.setOnClickListener(new ActionDialogClickListener(this,id));
			
			back.setOnClickListener(new DismissDialogClickListener(this,id));
			
			break;
		case -8://窗帘
			// Views are looked up on operateDialog, which is the same object onCreateDialog(-8)
			// created and returned as this dialog.
			onclick = (LinearLayout)operateDialog.findViewById(R.id.id_lay_open);
			pauseclick = (LinearLayout)operateDialog.findViewById(R.id.id_lay_pause);
			offclick = (LinearLayout)operateDialog.findViewById(R.id.id_lay_close);
			cancel = (Button)operateDialog.findViewById(R.id.id_btn_cancel);
			onclick.setOnClickListener(new OptionOneClickListener(this));
			pauseclick.setOnClickListener(new OptionThreeClickListener(this));
			offclick.setOnClickListener(new OptionTwoClickListener(this));
			cancel.setOnClickListener(new CloseNoActionClickListener(this));
			break;
		case 1:
			
			this.deviceMenuDialog = (FavoriteDeleteDialog) dialog;
			//delete, edit, favorite, back;
			name = (TextView) this.deviceMenuDialog.findViewById(R.id.id_title_name); 
			delete = (Button) this.deviceMenuDialog.findViewById(R.id.id_btn_delete);
			favorite = (Button) this.deviceMenuDialog.findViewById(R.id.id_btn_favorite);
			turn = (Button) this.deviceMenuDialog.findViewById(R.id.id_btn_edit);
			back = (Button) this.deviceMenuDialog.findViewById(R.id.id_btn_back);
			
			//Get current task for the favorite list size
			top =favoriteStore.getMaxSequence(); 
			name.setText(this.selectedAppliance.getName());
			
			// An appliance's fault state is taken from its infrared partner device. When that
			// partner is not found, isFault is not reassigned here.
			Device room = appService.findDevice(selectedAppliance.getPartnerId());
			if (room != null) {
 				isFault = room.getState()==DeviceState.Fault;
			}
			
			//prepare favorite task
			favoriteItem = new Task();
			// Appliance favorites use TaskTarget.Appliances, the same type string
			// deleteCurrentDevice passes when it removes them.
			favoriteItem.setContentType(TaskTarget.Appliances);
			favoriteItem.setContentId(selectedAppliance.getId());
			favoriteSlot = favoriteStore.getFavoriteCount();
			favoriteItem.setSequence((top==-1)?1:top+1);
			isFavorite = favoriteStore.isFavorite(favoriteItem);
			if (isFavorite) {
				favorite.setBackgroundResource(R.drawable.i_bg_favorite_yes);
			} else {
				favorite.setBackgroundResource(R.drawable.i_bg_favorite_no);
			}
			
			favorite.setOnClickListener(new FavoriteToggleListener(this, favorite, id));
			
			turn.setOnClickListener(new ConfirmDialogClickListener(this, id));
			delete.setOnClickListener(new DeleteDeviceConfirmListener(this, id));
			
			back.setOnClickListener(new CloseDialogClickListener(this, id));
			
			break;
		} 
		
		super.onPrepareDialog(id, dialog);
	}
		
	/**
	 * Tag 1 starts a delete and reports to deleteHandler, using AppConfig.shortTimeoutSeconds as the
	 * countdown length. Any other tag starts a create and reports to createHandler with
	 * AppConfig.timeoutSeconds.
	 */
	void startDeviceTask(int tag){
		String title = "";
		String content = "";
		int timeout = 0;
		Handler h_ = null;
		
		//create or delete
		if (tag == 1) {
			title = getResources().getString(R.string.st_reqdelete);
			content = getResources().getString(R.string.st_isdeleteing);
			timeout = AppConfig.shortTimeoutSeconds;
			h_ = this.deleteHandler;
		} else {
			title = getResources().getString(R.string.str_create_camera);
			content = getResources().getString(R.string.str_createing);
			timeout = AppConfig.timeoutSeconds;
			h_ = this.createHandler;
		}
		
		// Reset so each progress dialog starts from zero.
		progressCounter = 0;
		this.progressDialog = ProgressDialog.show(this, title, content,true);
		this.progressDialog.setCancelable(false);
		// The countdown thread is started only while the dialog is showing. It receives the
		// timeout and the handler that should get its messages.
		if (this.progressDialog.isShowing()) {
			new Thread(new TimeoutCountdownRunnable(this,timeout,h_)).start();
		}
	}
	
	/**Record the event that triggered by the user's operation*/
	void writeLog(String eventContent){
		// Builds two parallel arrays of seven entries, where the key at index i names the value at
		// index i, so the two must stay aligned. Module, Room and Status are sent as empty
		// strings. The record goes out as a "Log" object with a fresh sequence number.
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d_= new Date();
		
		String caka[] = new String[7];
		Object cavc[] = new Object[7];
		String userName = app.getProfile().getName();
		String clientType = app.getPlatform();
		caka[0] = "Time";
		caka[1] = "Content";
		caka[2] = "Module";
		caka[3] = "UserName";
		caka[4] = "Client";
		caka[5] = "Room";
		caka[6] = "Status";
		cavc[0] = sdf.format(d_);
		cavc[1] = eventContent;
		cavc[2] = "";
		cavc[3] = userName;
		cavc[4] = clientType;
		cavc[5] = "";
		cavc[6] = "";
		appService.syncManager.sendObjectRequest(appService.nextSequence(),"Log", caka, cavc);
	}
	
	/**Function Description: 打开所选电器的设置页面。
	 */
	final void openApplianceEdit(){
		// The edit screen needs both the appliance and its infrared partner device. When the
		// partner is missing, only a toast is shown and nothing is started. Request code 0 brings
		// control back to onActivityResult, which rebuilds the grid.
		Intent newContent = new Intent(this, ActivitySetAppliancesEdit.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("com.lenovo.bean.appliances", this.selectedAppliance);
		
		Device room = appService.findDevice(selectedAppliance.getPartnerId());
		if (room == null) {
			Toast.makeText(this, this.getResources().getString(R.string.str_partner_deleted), Toast.LENGTH_LONG).show();
		} else {
			bundle.putSerializable("com.lenovo.bean.device", room);
			newContent.putExtras(bundle);
			startActivityForResult(newContent, 0);
		}
	}
	
	/**Function Description: 打开所选设备的设置页面。
	 */
	final void openDeviceSettings(){
		// Picks the settings screen from the device kind and passes the device id under "devid".
		// The result returns to onActivityResult, which reloads and redraws the lists.
		Intent newContent = new Intent();
		
		switch (this.selectedDevice.getKind()) {
		case SecurityInfrared:
			newContent.setClass(this, ActivitySetDeviceHongwai.class);
			break;
		case SecuritySmoke:
			newContent.setClass(this, ActivitySetDeviceSmoke.class);
			break;
		case SecurityGas:
			newContent.setClass(this, ActivitySetDeviceGas.class);
			break;
		case SecurityDoor:
			newContent.setClass(this, ActivitySetDeviceMenci.class);
			break;
		case Outlet:
			newContent.setClass(this, ActivitySetDeviceOutlet.class);
			break;
		case IRPartner:
			newContent.setClass(this, ActivitySetDeviceIrRemote.class);
			break;
		case SensorSD:
			newContent.setClass(this, ActivitySetDeviceHumidity.class);
			break;
		case SensorWD:
			newContent.setClass(this, ActivitySetDeviceTemperature.class);
			break;
		case Curtain:
			newContent.setClass(this, ActivitySetDeviceCurtain.class);
			break;
		case LED:
			newContent.setClass(this, ActivitySetDeviceLed.class);
			break;
		case LightGeneral:
			newContent.setClass(this, ActivitySetDeviceSwitch.class);
			break;
		case IPCamera:
			// A camera that already has a stored record opens its settings screen; otherwise a
			// detail screen opens so the camera's data can be entered again.
			if (ipCameraStore.findByDeviceId(selectedDevice.getId()) != null) {
				newContent.setClass(this, ActivitySetDeviceIpCamera.class);
			} else { 
				newContent.setClass(this, ActivityNewIpCameraDetailAgain.class);
			}
			break;
		default:
			break;
		}
		
		Bundle bundle = new Bundle();
		bundle.putInt("devid", this.selectedDevice.getId());
		newContent.putExtras(bundle);
		startActivityForResult(newContent, 0);
	}
	
	/**Function Description: 删除当前设备。
	 */
	final void deleteCurrentDevice(String table, int id, TaskTarget target) {
		// Without a network connection only a toast is shown and no progress dialog or request is
		// started.
		if (NetworkUtils.isNetworkConnected(this)) {
			startDeviceTask(1);
			// Two requests go out: the device or appliance row, then any favorite that points at it. requestId
			// is overwritten, so it ends up holding the favorite delete's id.
			if (this.progressDialog.isShowing()) {
				//if work properly,remove device
				requestId = appService.nextSequence();
				String ties[] = new String[1];
				Object ties_[]= new Object[1];
				ties[0] = "ID";
				ties_[0] = id;
				appService.syncManager.sendAltRequest(requestId,table, ties, ties_);
				
				//remove associate favorite if it has 
				requestId = appService.nextSequence();
				String caka[] = new String[2];
				Object cavc[] = new Object[2];
				caka[0] = "ContentID";
				caka[1] = "ContentType";
				cavc[0] = id;
				// The ContentType must match the TaskTarget string that onPrepareDialog puts on
				// the favorite (Device or Appliances).
				cavc[1] = target.toString();
				appService.syncManager.sendAltRequest(requestId,"Favorite", caka, cavc);
			}
		} else {
			Toast.makeText(this,getResources().getString(R.string.str_net_unable), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**Handle the color picker returned*/
    public void onColorSelected(int maxvalue,int targetValue,int currentvalue) {
    	//current the color picker can only be used by led device 
    	if (pendingDevice != null) {
    		// The LED is switched on before its new colour is applied.
    		if (appService.deviceController != null) {
    			appService.deviceController.sendDeviceOn(pendingDevice);
    		}
		}
    	if (pendingDevice != null) {
    		// The picker's three values are stored in the max, target and current fields that
    		// setButtonColor reads as red, green and blue, and are then sent with setLedColor.
    		Device item = pendingDevice;
    		item.setMaxValue(maxvalue);
    		item.setTargetValue(targetValue);
    		item.setCurrentValue(currentvalue);
    		//Change the appearance
			appService.deviceController.setLedColor(item);
			// Tiles use id*1000+1 as their view id, as set in addDeviceItem; device 7 is found as
			// view 7001.
			LedView rView = (LedView) this.findViewById(item.getId()*1000+1);
			if (rView != null) {
				rView.selectLast();
			}
		}
    	
    	//not logged in,save this color
    	if(AppConfig.loginUser==null){
    		String c = String.format("#%02X%02X%02X", maxvalue,targetValue,currentvalue);
			saveSolidColor(c);
    	}
    }
    
	/**Add appliance item
	 * @param item,isFirst*/
	private void addApplianceItem(DeviceItem item,boolean isFirst) {
		// Called twice per row. The call with isFirst true opens a new rowLayout, and the next
		// call adds its cell and attaches the finished row to contentLayout.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (isFirst) {
			rowLayout = new LinearLayout(getApplicationContext());
			rowLayout.setLayoutParams(params);
			rowLayout.setGravity(Gravity.CENTER);
		}
		LinearLayout cell = new LinearLayout(getApplicationContext());
		params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		params.setMargins(7, 21, 7, 21);
		cell.setLayoutParams(params);
		cell.setGravity(Gravity.CENTER);
		// Two cells share each row with equal weight. The width passed to the item view is half
		// the screen minus AppConfig.cellMargin.
		int _width = screenWidth / 2 - AppConfig.cellMargin;
		switch (item.getDeviceType()) {
		case TV:
			TvView tv = new TvView(this,null,_width);
			tv.setName(item.getName());
			tv.setTag(item);
			tv.setAllBackgroundResource(R.drawable.i_bg_tv_open);
			tv.setOnClickListener(new OpenTvClickListener(this));
			tv.setOnLongClickListener(new DeviceInfoLongClickListener(this));
			cell.addView(tv);
			break;
		case AirConditioning:
			ConditionView ac = new ConditionView(this,null,_width);
			ac.setName(item.getName());
			ac.setTag(item);
			ac.setAllBackgroundResource(R.drawable.i_bg_condition_open);
			ac.setOnClickListener(new OpenConditionClickListener(this));
			ac.setOnLongClickListener(new DeviceInfoLongClickListener2(this));
			cell.addView(ac);
			break;
		case Empty:
			View eView = new View(getApplicationContext());
			// The placeholder cell has the same width as a tile and a height of 29/34 of it, so a
			// padded row keeps its height. A width of 340 gives 290.
			LinearLayout.LayoutParams eParams = new LinearLayout.LayoutParams(_width, _width*29/34);
			eView.setLayoutParams(eParams);
			cell.addView(eView);
			break;
		default:
			break;
		}
		// Both branches add the cell; only the second call of a pair attaches the row.
		if (isFirst) {
			rowLayout.addView(cell);
		} else {
			rowLayout.addView(cell);
			contentLayout.addView(rowLayout);
		}
	}
	
	/**Add DeviceSlot
	 * @param deviceSlot,isFirst*/
	private void addDeviceItem(Device deviceSlot,boolean isFirst) {
		// Same two-call row protocol as addApplianceItem. Each tile gets view id device id*1000+1
		// so later code can find it with findViewById.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (isFirst) {
			rowLayout = new LinearLayout(getApplicationContext());
			rowLayout.setLayoutParams(params);
			rowLayout.setGravity(Gravity.CENTER);
		}
		LinearLayout cell = new LinearLayout(getApplicationContext());
		params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		params.setMargins(7, 21, 7, 21);
		cell.setLayoutParams(params);
		cell.setGravity(Gravity.CENTER);
		int _width = screenWidth / 2 - AppConfig.cellMargin;
		switch (deviceSlot.getKind()) {
		case LightGeneral:
			SwitchView ss = new SwitchView(this,null,_width);
			ss.setName(deviceSlot.getName());
			ss.setTag(deviceSlot);
			// This id is how onColorSelected and other code find the tile again.
			ss.setId((deviceSlot.getId()*1000+1));
			System.out.println("-----"+deviceSlot.getName()+":"+deviceSlot.getState().toString());
			switch (deviceSlot.getState()) {
			case Open:
				ss.setAllBackgroundResource(R.drawable.i_bg_switch_on);
				break;
			case Close:
				ss.setAllBackgroundResource(R.drawable.i_bg_switch_off);
				break;
			case Fault:
				ss.setAllBackgroundResource(R.drawable.i_bg_switch_fault);
				break;
			case UnKnow:
				ss.setAllBackgroundResource(R.drawable.i_bg_switch_off);
				break;
			default:
				break;
			}
			ss.setOnClickListener(new DeviceClickListener3(this));
			ss.setOnLongClickListener(new DeviceLongClickListener3(this));
			cell.addView(ss);
			break;
		case Outlet:
			OutletView oo= new OutletView(this,null,_width);
			oo.setName(deviceSlot.getName());
			oo.setTag(deviceSlot);
			oo.setId((deviceSlot.getId()*1000+1));
			System.out.println("-----"+deviceSlot.getName()+":"+deviceSlot.getState().toString());
			switch (deviceSlot.getState()) {
			case Open:
				oo.setAllBackgroundResource(R.drawable.i_bg_outlet_open);
				break;
			case Close:
				oo.setAllBackgroundResource(R.drawable.i_bg_outlet_close);
				break;
			case Fault:
				oo.setAllBackgroundResource(R.drawable.i_bg_outlet_fault);
				break;
			case UnKnow:
				oo.setAllBackgroundResource(R.drawable.i_bg_outlet_close);
				break;
			default:
				break;
			}
			oo.setOnClickListener(new ElectricalViewClickListener(this));
			oo.setOnLongClickListener(new DeviceLongClickListener(this));
			cell.addView(oo);
			break;
		case LED:
			System.out.println("--------加载led:"+deviceSlot.getName()+":"+deviceSlot.getState().toString()+",ledid:"+deviceSlot.getId());
			// The LED tile receives the full theme list. This activity acts as both the theme
			// listener and the colour listener, so theme picks arrive in onPairUpdated and colour
			// requests arrive in onItemInserted.
			LedView lv = new LedView(this,null,_width,ledThemes,deviceSlot);
			//led color listenner
			lv.setThemeListener(this);
			lv.setColorListener(this);
			lv.setName(deviceSlot.getName());
			lv.setTag(deviceSlot);
			lv.setId((deviceSlot.getId()*1000+1));
			// When no stored theme exists for this LED, or the stored one has id 0, the most
			// recent theme is selected.
			LedConfig fm = ledStore.getDeviceTheme(deviceSlot.getId());
			//by default,select the theme which create recently
			if (fm == null||fm.getId()==0) {
				lv.selectLast();
			} else {
				lv.setItem(fm);
			}
			// Sets the background, icon image and colour button for the LED's current state.
			updateLedIcon(lv, deviceSlot);
			lv.setOnClickListener(new DeviceClickListener4(this));
			lv.setOnLongClickListener(new DeviceLongClickListener4(this));
			cell.addView(lv);
			break;
		case Curtain:
			CurtainView cv = new CurtainView(this,null,_width);
			cv.setName(deviceSlot.getName());
			cv.setTag(deviceSlot);
			cv.setId((deviceSlot.getId()*1000+1));
			System.out.println("-----"+deviceSlot.getName()+":"+deviceSlot.getState().toString());
			// UnKnow and Alarm keep the view's default background, and states not listed here use
			// the open image.
			switch (deviceSlot.getState()) {
			case Open:
				cv.setAllBackgroundResource(R.drawable.i_bg_curtain_open);
				break;
			case Close:
				cv.setAllBackgroundResource(R.drawable.i_bg_curtain_close);
				break;
			case Pause:
				cv.setAllBackgroundResource(R.drawable.i_bg_curtain_pause);
				break;
			case Fault:
				cv.setAllBackgroundResource(R.drawable.i_bg_curtain_fault);
				break;
			case UnKnow:
				break;
			case Alarm:
				break;
			default:
				cv.setAllBackgroundResource(R.drawable.i_bg_curtain_open);
				break;
			}
			cv.setOnClickListener(new DeviceClickListener2(this));
			cv.setOnLongClickListener(new DeviceLongClickListener2(this));
			cell.addView(cv);
			break;
		case Empty:
			View eView = new View(getApplicationContext());
			LinearLayout.LayoutParams eParams = new LinearLayout.LayoutParams(_width, _width*29/34);
			eView.setLayoutParams(eParams);
			cell.addView(eView);
			break;
		default:
			break;
		}
		if (isFirst) {
			rowLayout.addView(cell);
		} else {
			rowLayout.addView(cell);
			contentLayout.addView(rowLayout);
		}
		
	}
	
	/**Function Description: 更新led设备的图标。
	 * @param icon, device
	 1)	判断状态及icon，
	 2)	依据icon查看path，
	 3)	以流形式读取path文件，
	 4)	设置imageview资源图
	 */
	void updateLedIcon(LedView icon, Device item) {
		// The icon path holds an icon file name. "bulb.png" in state Open loads
		// "iconstate/bulb_open.png" from assets. Remarks that are empty or do not end in ".png"
		// leave the icon untouched.
		String path = item.getIconPath();
		// Both the Open and Close states also colour the LED's colour button. Unregistered changes
		// only the icon and leaves the background as it was.
		if(!path.isEmpty()&&path.endsWith(".png")){
			path = path.replace(".png", "");
			String urlPath = "";
			InputStream bitmap = null;
			
			switch(item.getState()){
				case Open:
					icon.setAllBackgroundResource(R.drawable.i_bg_light_open);
					urlPath = path+"_"+"open";
					setButtonColor(icon.getColorButton(), item);
					break;
				case Close:
					icon.setAllBackgroundResource(R.drawable.i_bg_light_close);
					urlPath = path+"_"+"close";
					setButtonColor(icon.getColorButton(), item);
					break;
				case Fault:
					icon.setAllBackgroundResource(R.drawable.i_bg_light_fault);
					urlPath = path+"_"+"fault";
					break;
				case Unregistered:
					urlPath=path+"_"+"unregistered";
					break;
				default:
					icon.setAllBackgroundResource(R.drawable.i_bg_light_fault);
					urlPath = path+"_"+"fault";
					break;
			}
			// For example, a path of "lamp.png" in state Close becomes "lamp_close.png" at this
			// point.
			urlPath+=".png";
			try {
				bitmap=this.getResources().getAssets().open("iconstate/"+urlPath);
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("----led加载icon出错,路径："+urlPath);
			}
			// If the asset could not be opened, the stream is null and the icon is left unchanged.
			if(bitmap!=null){
				//释放icon
				BitmapDrawable bitmap2 = (BitmapDrawable)icon.getImage().getDrawable();
		    	if(bitmap2!=null&&!bitmap2.getBitmap().isRecycled()){
		    		bitmap2.getBitmap().recycle();
		    	}
	    		icon.getImage().setImageBitmap(BitmapFactory.decodeStream(bitmap));;
	    		try {
					bitmap.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void onLedThemeChanged(Device d,LedConfig c) {
		// For this handler, what carries the device id and obj carries the new theme. That is a
		// different use of what than stateHandler's message codes.
		Message msg = new Message();
		msg.what = d.getId();
		msg.obj = c;
		ledHandler.sendMessage(msg);
	}

	@Override
	public void onDeviceBattery(Device d,int mode,int l) {
	}
	
	@Override
	public void onPairUpdated(Device d,LedConfig c) {
		//turn the device on and assign the theme to device
		if (appService.deviceController!=null) {
			appService.deviceController.sendDeviceOn(d);
		}
		
		if (appService.deviceController!=null) {
			appService.deviceController.sendLedThemeData(d,c);
		}
		
		ledDetailRequestId = appService.nextSequence();
		
		String acka[] = new String[1];
		Object acav[] = new Object[1];
		acka[0] = "ThemeID";
		acav[0] = c.getId();
	
		String acka2[] = new String[1];
		Object acav2[] = new Object[1];
		acka2[0] = "DeviceID";
		acav2[0] = d.getId();
		appService.syncManager.sendDualRequest(ledDetailRequestId,"LEDDetail", acka, acav, acka2, acav2);
	}

	@Override
	public void onInsertResult(Object sender, long id, boolean isSuccess,String reason) {
		// Failed inserts are ignored. A successful theme insert triggers trimming of the saved
		// solid colours. A success matching deviceListRequestId is forwarded to createHandler as
		// message 1 with obj true.
		if (isSuccess) {
			if (id == themeRequestId) {
				trimFavorites();
			}
			if(id==deviceListRequestId){
				Message msg = new Message();
				msg.obj = isSuccess;
				msg.what = 1;
				createHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onUpdateResult(Object sender, long id, boolean isSuccess,String reason) {
		//nothing	
	}
	
	/**save solid color as custom theme*/
	private void saveSolidColor(String c){
		// The response to this id arrives in onInsertResult, which then calls trimFavorites. IsLike is
		// 0, so the entry belongs to the set that trimFavorites counts.
		themeRequestId = appService.nextSequence();
		String acka[] = new String[2];
		Object acav[] = new Object[2];
		acka[0] = "Color";
		acka[1] = "IsLike";
		acav[0] = c;
		acav[1] = 0;
		// Re-registers this activity as the status listener so the insert result reaches
		// onInsertResult.
		appService.syncManager.setStatusListener(this);
		appService.syncManager.sendObjectRequest(themeRequestId,"ThemeSolidColor", acka, acav);
	}
	
	private void addGroupTitle(String title,boolean isFirst) {
		// Sizes scale from a 720-pixel design. At a width of 1080 the bar is 135 tall, the add
		// icon is 78 square and the category button is 90 by 78. With isFirst true the title uses
		// the first-row background, gains the add and category buttons, and sets hasAddButton.
		int barHeight = (int)(screenWidth*90.0/720);
		LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, barHeight);
		rowLayout = new LinearLayout(getApplicationContext());
		rowLayout.setLayoutParams(mParam);
		if (isFirst) {
			rowLayout.setBackgroundResource(R.drawable.i_bg_dianqi_title_first);
		} else {
			rowLayout.setBackgroundResource(R.drawable.i_bg_dianqi_title);
		}
		rowLayout.setGravity(Gravity.CENTER_VERTICAL);
		TextView t = new TextView(getApplicationContext());
		t.setText(title);
		t.setTextSize(18f);
		t.setTextColor(Color.rgb(88, 93, 111));
		mParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
		mParam.weight = 1;
		mParam.setMargins(30, 0, 0, 0);
		t.setLayoutParams(mParam);
		t.setGravity(Gravity.CENTER_VERTICAL);
		rowLayout.addView(t);
		int categorywidth = (int)(screenWidth*60.0/720);
		int iconwidth = (int)(screenWidth*52.0/720);
		if (isFirst) {
			hasAddButton = true;
			Button addbtn = new Button(getApplicationContext());
			addbtn.setBackgroundResource(R.drawable.i_icon_adddevice_selector);
			mParam = new LinearLayout.LayoutParams(iconwidth,iconwidth);
			mParam.setMargins(0, 0, 40, 0);
			addbtn.setLayoutParams(mParam);
			addbtn.setOnClickListener(new WanModeClickListener(this));
			rowLayout.addView(addbtn);
			
			Button categorybtn = new Button(getApplicationContext());
			categorybtn.setBackgroundResource(R.drawable.i_icon_dianqi_fenlei_selector);
			mParam = new LinearLayout.LayoutParams(categorywidth, iconwidth);
			mParam.setMargins(0, 0, 40, 0);
			categorybtn.setLayoutParams(mParam);
			categorybtn.setOnClickListener(new ModeToggleClickListener(this));
			rowLayout.addView(categorybtn);
		}
		// rowLayout is left pointing at this title row. The next item call with isFirst true
		// replaces it with a fresh row.
		contentLayout.addView(rowLayout);
	}
	
	/**设置handlecolor的显示颜色*/
	void setButtonHandleColor(Button targetView,Device d) {
		// Uses the same colour rule as setButtonColor: black when closed, otherwise RGB from the
		// max, target and current values.
		Log.d("","----------------------------setColorButtonHandleColor:deviceid:"+d.getId()+","+d.getMaxValue()+","+d.getTargetValue()+","+d.getCurrentValue());

		if (d.getState() == DeviceState.Close) {
			targetView.setBackgroundColor(Color.BLACK);
		} else {
			targetView.setBackgroundColor(Color.rgb((int) d.getMaxValue(),
					(int) d.getTargetValue(), (int) d.getCurrentValue()));
		}
	}
	
	/**
	 * 删除多余的纯色主题，保证其数量至多8条
	 */
	private void trimFavorites(){
		// Keeps at most eight solid colours whose IsLike flag is false by deleting the surplus
		// from the start of the list. With 11 stored colours, indexes 0, 1 and 2 are deleted. Each
		// delete uses its own request id, so removeRequestId ends up holding the last one.
		ThemeSolidColorDao themeStore = new ThemeSolidColorDao(this);
		List favoritesThemes= themeStore.getSolidColorsByLike(false);
		if(favoritesThemes!=null&&favoritesThemes.size()>8){
			for(int a = 0; a<favoritesThemes.size()-8;a++){
				removeRequestId = appService.nextSequence();
				String caka[] = new String[1];
				Object cavc[]=new Object[1];
				caka[0] = "ID";
				cavc[0] = ((Area)favoritesThemes.get(a)).getId();
				appService.syncManager.sendAltRequest(removeRequestId,"ThemeSolidColor", caka, cavc);
			}
		}
	}
	
	/**load lists for generate the view*/
	final void loadDeviceLists() {
		// Must run after devices and appliances are assigned and after the DAOs exist, because it
		// reads ledStore, roomStore and applianceDao. Each call starts the lists and room groups
		// from scratch, so a repeated call does not duplicate tiles.
		roomGroups.clear();
		ledThemes = ledStore.getAllThemes();	
		curtains = null;
		curtains = new ArrayList();
		outlets = null;
		outlets = new ArrayList();
		ipCameras = new ArrayList();
		leds = null;
		leds = new ArrayList();
		switches = null;
		switches = new ArrayList();
		tvs = null;
		tvs = new ArrayList();
		conditions = null;
		conditions = new ArrayList();
		for(Device d:(ArrayList<Device>)devices){
			new Device();
			// Devices without a kind are skipped here and in the room pass below.
			if(d.getKind()==null)
				continue;
			switch (d.getKind()) {
			case Outlet:
				outlets.add(d);
				break;
			case LED:
				leds.add(d);
				break;
			case IPCamera:
				ipCameras.add(d);
				break;
			case LightGeneral:
				switches.add(d);
				break;
			case Curtain:
				curtains.add(d);
				break;
			default:
				break;
			}
		}
		for(DeviceItem d:(ArrayList<DeviceItem>)appliances){
			new DeviceItem();
			switch (d.getDeviceType()) {
			case TV:
				tvs.add(d);
				break;
			case AirConditioning:
				conditions.add(d);
				break;
			default:
				break;
			}
		}							
		// Each non-empty list with an odd count gets an Empty placeholder, so that buildView's
		// even/odd pairing closes its last row. Three switches become four.
		if (this.outlets.size() > 0 && this.outlets.size() % 2 != 0) {
			Device dt = new Device();
			dt.setKind(DeviceKind.Empty);
			outlets.add(dt);
		}
		if (this.curtains.size() > 0 && curtains.size() % 2 != 0) {
			Device dt = new Device();
			dt.setKind(DeviceKind.Empty);
			curtains.add(dt);
		}
		if (this.leds.size() > 0 && leds.size() % 2 != 0) {
			Device dt = new Device();
			dt.setKind(DeviceKind.Empty);
			leds.add(dt);
		}
		if (switches.size() > 0 && switches.size() % 2 != 0) {
			Device dt = new Device();
			dt.setKind(DeviceKind.Empty);
			switches.add(dt);
		}
		if (tvs.size() > 0 && tvs.size() % 2 != 0) {
			DeviceItem dt = new DeviceItem();
			dt.setDeviceType(DeviceType.Empty);
			tvs.add(dt);
		}
		if (conditions.size() > 0 && conditions.size() % 2 != 0) {
			DeviceItem dt = new DeviceItem();
			dt.setDeviceType(DeviceType.Empty);
			conditions.add(dt);
		}
		// For each room, outlets, LEDs, switches and curtains become slot 1 entries. Every
		// appliance paired with an infrared partner in that room becomes a slot 2 entry. Rooms
		// that end up with no slots are left out of roomGroups.
		this.rooms = roomStore.getRoomsWithLights();
		for (Room r : (ArrayList<Room>) rooms) {
			ArrayList r_devices = new ArrayList();
			Map map = new HashMap();
			for (Device d : (ArrayList<Device>) devices) {
				if (d.getKind()==null){
					continue;
				}
				if ((d.getRoomId()==r.getId())&&(d.getKind()==DeviceKind.Outlet
						||d.getKind()==DeviceKind.LED||d.getKind()==DeviceKind.LightGeneral
						||d.getKind()==DeviceKind.Curtain)) {
					new Device();
					DeviceSlot slot = new DeviceSlot();
					slot.setSlotId(1);
					slot.setDevice(d);
					r_devices.add(slot);
				} else if ((d.getRoomId()==r.getId())&&d.getKind() == DeviceKind.IRPartner) {
					ArrayList rr = new ArrayList();
					rr = applianceDao.findByPartnerId(d.getId());
					for (int a = 0; a < rr.size(); a++) {
						DeviceItem cDevice = new DeviceItem();
						cDevice = (DeviceItem) rr.get(a);
						DeviceSlot slot_ = new DeviceSlot();
						slot_.setSlotId(2);
						slot_.setItem(cDevice);
						r_devices.add(slot_);
					}
				}
			}
			
			if (r_devices.size() > 0) {
				map.put("beanlist", r_devices);
				map.put("room", r);
				roomGroups.add(map);
			}
		}
		// Room groups are padded the same way, with an Empty device in a slot 1 entry.
		for(int i=0;i<roomGroups.size();i++){
			Map map = (Map) roomGroups.get(i);
			ArrayList rAppliance = (ArrayList) map.get("beanlist");
			int size = rAppliance.size();
			if (size > 0 && size % 2 != 0) {
				Device dt = new Device();
				dt.setKind(DeviceKind.Empty);
				DeviceSlot slot = new DeviceSlot();
				slot.setSlotId(1);
				slot.setDevice(dt);
				rAppliance.add(slot);
			}
		}
	}

	/**
	 * 添加“添加设备”的行 
	 */
	private void addAddRow() {
		// Drawn only when buildView found no group title. It uses the same 90/720 height and
		// 52/720 icon scaling as addGroupTitle, with the button aligned right.
		int barHeight = (int)(screenWidth*90.0/720);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, barHeight);
		rowLayout = new LinearLayout(getApplicationContext());
		rowLayout.setLayoutParams(params);
		rowLayout.setBackgroundResource(R.drawable.i_bg_dianqi_title_first);
		rowLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		int iconwidth = (int)(screenWidth*52.0/720);
		Button ab = new Button(getApplicationContext());
		ab.setBackgroundResource(R.drawable.i_icon_adddevice_selector);
		params = new LinearLayout.LayoutParams(iconwidth,iconwidth);
		params.setMargins(0, 0, 40, 0);
		ab.setLayoutParams(params);
		ab.setOnClickListener(new ElectricalWanModeClickListener(this));
		rowLayout.addView(ab);
		contentLayout.addView(rowLayout);
	}
	
	/**
	 * 打开“添加设备”时的选择对话框 
	 */
	final void showDeviceTypeDialog(){
		// Offers a general device or an IP camera, with the first choice preselected.
		// AddDeviceDialogListener handles the pick, and the cancel button only closes the dialog.
		String[] itemz = new String[2];
		itemz[0] = getResources().getString(R.string.str_general_device);
		itemz[1] = getResources().getString(R.string.str_ip_camera);
		
		AlertDialog.Builder aDialog = new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.str_device_type))
		.setSingleChoiceItems(itemz, 0, new AddDeviceDialogListener(this))
		.setNegativeButton(getResources().getString(R.string.s_set_device_register_cancel), null);
		aDialog.show();
	}
	
    /**Initialize the resource once, and only once this method is called**/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters. Listeners are registered first, screenWidth is read before any view
		// is sized, and the DAOs are created before loadDeviceLists uses them. The last step asks
		// the controller for all device states; updates arrive through onDeviceStateChanged.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_dianqi);
		contentLayout = (LinearLayout)findViewById(R.id.id_lay_content);
		app = (App)getApplication();
		app.setElectricalActivity(this);
		//obtain the connection
		appService = app.getConnection();
		appService.deviceController.addDeviceListener(this);
		appService.deviceController.addLedListener(this);
		appService.syncManager.setStatusListener(this);
		appService.syncManager.setConfigListener(this);
		
		screenWidth = app.getScreenWidth();
		ledStore = new LedThemeDao(this);
		dataLoader = new LedDetailDao(this);
		roomStore = new RoomDao(this);
		favoriteStore = new FavoriteDao(this);
		applianceDao = new ApplianceDao(this);
		ipCameraStore = new IpCameraDao(this);
		
		devices = appService.devices;
		appliances = applianceDao.findAllOrderedBy(ApplianceColumn.Type);
		loadDeviceLists();
		if (app.getLevel() == 2) {
			buildView(2);
		} else {
			buildView(1);
		}
		appService.deviceController.requestStates(DeviceKind.All);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Clears refreshPending so onDeviceAdded can post again. The grid is then reloaded and
		// redrawn whatever the request and result codes were.
		refreshPending = false;
		devices = appService.devices;
		appliances = applianceDao.findAllOrderedBy(ApplianceColumn.Type);
		loadDeviceLists();
		if(app.getLevel() == 2){
			buildView(2);
		}else{
			buildView(1);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids 0 and 1 both use FavoriteDeleteDialog, and onPrepareDialog decides which content it
		// shows.
		Dialog dialog = null;
		switch (id) {
		case 0:
			this.deviceMenuDialog = new FavoriteDeleteDialog(this);
			dialog = this.deviceMenuDialog;
			break;
		case 1:
			this.deviceMenuDialog = new FavoriteDeleteDialog(this);
			dialog = this.deviceMenuDialog;
			break;
		case -8:
			// The curtain dialog is 200 by 100 pixels and cannot be cancelled by back or by an
			// outside touch, so one of its buttons must close it. Its top-left corner is placed 10
			// pixels right of and 100 pixels above the tapped tile; a tile at (40, 500) puts the
			// dialog at (50, 400). Managed dialogs are created once per id, so this placement
			// comes from touchLocation at the first showDialog(-8).
			operateDialog = new CurtainSelectDialog(this);
			operateDialog.setCancelable(false);
			operateDialog.setCanceledOnTouchOutside(false);
			Window dialogWindow = operateDialog.getWindow();
			dialogWindow.setGravity(Gravity.LEFT+Gravity.TOP);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.x = touchLocation[0]+10;
			lp.y = touchLocation[1]-100;
			lp.width = 200;
			lp.height = 100;
			lp.alpha = 1.0f;
			dialogWindow.setAttributes(lp);
			dialog = operateDialog;
			break;
		default:
			break;
		}
		
		return dialog;
	}

	// SyncManager keeps one FlagCallback, which the screens opened from here take over or clear.
	@Override
	protected void onResume() {
		super.onResume();
		appService.syncManager.setStatusListener(this);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * when activity is destroyed,the listeners should be removed
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		LogUtil.log(LogLevel.INFO,TAG,"onDestroy()",this.getResources().getString(R.string.str_destory));
		// The controller's device and LED listeners are removed, and the App reference is cleared;
		// onDeviceAdded checks that reference before posting.
		appService.deviceController.removeDeviceListener(this);
		appService.deviceController.removeLedListener(this);
		app.setElectricalActivity(null);
		super.onDestroy();	
	}
	
	@Override
	public void onLedColorChanged(Device d) {
		// stateHandler message codes: 1 is a state change, 2 is an LED colour change and 3 is a
		// fault. Each message carries the Device in obj.
		Message msg = new Message();
		msg.what = 2;
		msg.obj = d;
		stateHandler.sendMessage(msg);
	}
	
	@Override
	public void onDeviceAdded(Device d) {
		Log.e(TAG,"重新加载数据");
		// At most one refresh message is posted until onActivityResult clears refreshPending, so a
		// burst of additions causes a single reload.
		if (app.getElectricalActivity()!= null&&!refreshPending) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = d;
			refreshHandler.sendMessage(msg);
			refreshPending = true;
		}
	}

	@Override
	public void onDeviceStateChanged(Device c) {
		LogUtil.log(LogLevel.INFO,TAG,"DeviceStateChangedHandle","--"+c.getName()+"--state:"+c.getState().toString());
		Message msg = new Message();
		msg.what = 1;
		msg.obj = c;
		stateHandler.sendMessage(msg);
	}

	@Override
	public void onDeviceSchedule(Device d) {
		//no response 
	}
	
	@Override
	public void onDeviceFault(Device d) {
		Message msg = new Message();
		msg.what = 3;
		msg.obj = d;
		stateHandler.sendMessage(msg);
	}
	
	/**打开取色页面，并记录需要设置颜色的设备*/
	@Override
	public void onItemInserted(Device d) {
		// The device is kept as pendingDevice so that onColorSelected knows which LED to colour
		// when the colour screen reports back.
		pendingDevice = d;
		app.setReady(false);
		Intent intent = new Intent();
		intent.setClass(this, ActivityColor.class);
		startActivity(intent);
	}
	
	@Override
	public void onDeleteResult(Object sender, long id, boolean isSuccess,
			String reason) {
		LogUtil.log(LogLevel.INFO,TAG,"OnRspDelete","--"+String.format(getResources().getString(R.string.str_delete_device)+"： id = %d, result = %s, reason = %s",id,isSuccess,reason));
		// Each delete response, successful or not, schedules message 1 on deleteHandler after one
		// second. deleteCurrentDevice sends two deletes, so one message is scheduled per response
		// that arrives.
		this.deleteHandler.sendEmptyMessageDelayed(1, 1000);
	}
}
