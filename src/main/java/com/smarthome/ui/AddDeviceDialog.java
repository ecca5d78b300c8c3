/*
 * Lets the user pick devices in a dialog whose content area shows two tiles per row, grouped
 * either by device kind or by room, with each tile marked if its device is already chosen.
 * onCreate sizes the window from the screen, creates the three DAOs, binds the views, loads
 * devices, rooms, kinds and a working list of selections, then draws the kind grouping. Tapping a
 * tile adds or removes a Rect entry for that device in the working list, which getSelectedDevices
 * returns. The filter button switches between the two groupings through the static dialogMode.
 */
package com.smarthome.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.torvelin.dao.DeviceDao;
import com.torvelin.dao.DeviceSortField;
import com.torvelin.dao.DeviceTypeDao;
import com.torvelin.dao.RoomDao;
import com.torvelin.model.Device;
import com.torvelin.model.Rect;
import com.torvelin.model.Room;
import com.torvelin.model.SceneInfo;
import com.torvelin.util.DisplayUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//选择设备
public class AddDeviceDialog extends Dialog{
	/**
	 * Application object, read only for the screen width and height when the window is sized in
	 * onCreate.
	 */
	private App app=null;
	/**
	 * Assigned in onCreate, and every view this dialog builds uses it, so no view may be built
	 * before then.
	 */
	Context context;
	private LinearLayout contentLayout;
	/**
	 * Row being filled with tiles; null means the next tile starts a new row. A row holds at most
	 * two cells, either two tiles or one tile and a spacer.
	 */
	private LinearLayout currentRow=null;
	private ImageView filterButton;
	/**
	 * Passed in by the caller and stored as the scene id of every Rect this dialog creates.
	 */
	int roomId=-1;	
	/**
	 * devices holds every loaded device sorted by room id; selectedDevicesInput is the caller's
	 * list of Rect entries; selectedDevices is the working list that taps change.
	 */
	private List devices=null,selectedDevicesInput=null,selectedDevices=null;
	private List categories=null;
	private List deviceTypes=null;
	//1-类型排序；2-分类排序
	static int dialogMode=1; 
	DeviceDao deviceDao=null;
	RoomDao roomDao=null;
	DeviceTypeDao typeManager=null;
	/**
	 * Used until onCreate sets it to 95% of the screen width; tile widths are derived from it.
	 */
	int dialogWidth=684;

	/**
	 * Only stores its arguments; nothing is loaded or drawn until onCreate.
	 */
	public AddDeviceDialog(Context context,int roomId,List selectedDevices) {		
		super(context,R.style.DialogAddRoom);
		this.roomId=roomId;
		this.selectedDevicesInput=selectedDevices;
	}
	
	/**
	 * Returns true at the first device whose kind text equals the type's name, skipping smoke and
	 * gas detectors; an empty list gives false. A type matched only by IR partners, sensors or
	 * cameras still passes, though showDevicesByType then adds no tile for it.
	 */
	private Boolean hasDeviceOfType(SceneInfo deviceType,List devices){
		for(int i=0;i<devices.size();i++){
			Device device=(Device)devices.get(i);
			switch(device.getKind()){
			case SecuritySmoke:
			case SecurityGas://不显示烟感、气感
				break;
			default:
				if(device.getKind().toString().equals(deviceType.getName()))
		    		return true;
				break;					
			}			    		
		}
		return false;
	}
	
	/**
	 * A device's category is the value of getRoomId(), compared against the Room id.
	 */
	private Boolean hasDeviceInCategory(Room category,List devices){
		// Smoke and gas detectors are skipped, so a room holding only those counts as empty; any
		// other kind counts, including kinds the grid hides.
		for(int i=0;i<devices.size();i++){
			Device device=(Device)devices.get(i);
			switch(device.getKind()){
			case SecuritySmoke:
			case SecurityGas://不显示烟感、气感
				break;
			default:
				if(device.getRoomId()==category.getId())
		    		return true;
				break;					
			}			    		
		}
		return false;
	}
	
	
	/**
	 * 1 draws the kind grouping and 2 the room grouping; any other value leaves the content
	 * unchanged.
	 */
	void switchMode(int mode){
		switch(mode){
		case 1: 					
			showDevicesByType();
			break;
		case 2: 
			showDevicesByCategory();			
			break;
		}
	}
	
	/**
	 * Appends one tile to the current row or to a new one. Trace: the first tile finds currentRow
	 * null and makes a row, and because that row has no children the else branch adds the cell and
	 * attaches the row; the second tile finds one child and only adds its cell; the third finds
	 * two children and starts a new row.
	 */
	private void addDeviceItem(Device device,Boolean checked){
		LinearLayout.LayoutParams parentLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		//第一个按钮 或者 当前行已放满两个按钮，才另起新行
		if(currentRow==null || 
				currentRow.getChildCount()==2){ 
		    currentRow=new LinearLayout(context);
			currentRow.setLayoutParams(parentLayoutParams);
			currentRow.setGravity(Gravity.CENTER);						
		}			
		LinearLayout child=new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(
				0,
				LinearLayout.LayoutParams.WRAP_CONTENT); 
		layoutParams.weight=1;
		layoutParams.setMargins(7, 10, 7, 10);   //分格按钮自带margin
		child.setLayoutParams(layoutParams);
		child.setGravity(Gravity.CENTER);
			    		
		// Each tile gets half the dialog width less 35 px, e.g. 684 / 2 - 35 = 307.
		int deviceWidth=dialogWidth/2-35;		    		
		SceneDeviceItemView deviceItem=new SceneDeviceItemView(context,null,deviceWidth);		
		deviceItem.setName(device.getName());
		deviceItem.setSelect(checked);
    	deviceItem.setTag(device);
    	// View id derived from the device id, e.g. device 7 gets 7001.
    	deviceItem.setId(device.getId()*1000+1);
    	if(checked)
    	   deviceItem.setSelectBackgroundResource(R.drawable.i_bg_scene_device_select);
    	//根据设备类型，设置图标
    	setIconForType(deviceItem,device);
    	deviceItem.setOnClickListener(new DeviceClickListener6(this));
    	
    	child.addView(deviceItem); 
		// A row is attached to contentLayout only when it takes its first cell, so each row is
		// added exactly once.
		if(currentRow.getChildCount()==1)
    	   currentRow.addView(child);  //当前行已在内容中，直接放入第二个按钮
		else{
    		currentRow.addView(child);
    		contentLayout.addView(currentRow);
    	}
	}
	
		
	/**
	 * Called by DeviceClickListener6 for each tap. Flips the tile's selected flag and background,
	 * then removes the matching Rect from the working list or appends a new one; a tile without a
	 * Device tag is ignored. Membership is keyed only by device id.
	 */
	void toggleDeviceSelection(SceneDeviceItemView deviceItem){		
    	System.out.println(deviceItem.getName()); 	
    	Device device=(Device)deviceItem.getTag();
    	if(device!=null){
    		if(deviceItem.getSelect()){
    			//选中->未选中
    			deviceItem.setSelect(false);
    			deviceItem.setSelectBackgroundResource(0);
    			//在已选择列表中去掉此设备id
    			for(int i=0;i<selectedDevices.size();i++){
    				Rect deviceRect=(Rect)selectedDevices.get(i);
    				if(deviceRect.getDeviceId()==device.getId()){
    					// Only the first entry with this device id is removed, and the break stops
    					// the loop before the shifted indexes are read.
    					selectedDevices.remove(i);
    					break;
    				}
    			}
    		}
    		else{
    			//未选中->选中
    			deviceItem.setSelect(true);	
    			deviceItem.setSelectBackgroundResource(R.drawable.i_bg_scene_device_select);
    		   //将此设备的id加入到已选择列表
    			Boolean deviceExists=false; //避免重复添加
    			for(int i=0;i<selectedDevices.size();i++){
    				Rect deviceRect=(Rect)selectedDevices.get(i);
    				if(deviceRect.getDeviceId()==device.getId()){
    					deviceExists=true;
    					break;
    				}
    			}
    			// A new entry carries the dialog's roomId as scene id and action 0, e.g. device 7
    			// in a dialog opened with roomId 3 becomes sceneId 3, deviceId 7, action 0.
    			if(!deviceExists){
    				Rect deviceRect=new Rect();
    				deviceRect.setSceneId(roomId);
    				deviceRect.setDeviceId(device.getId());
    				deviceRect.setAction(0);
    				selectedDevices.add(deviceRect);
    			}
    		}
    	}	
	}

	/**
	 * Sets the icon by kind; LED loads its image from assets instead, and kinds not listed here
	 * get no icon call.
	 */
	private void setIconForType(SceneDeviceItemView deviceItem,Device device){
	   switch(device.getKind()){
	   case LightGeneral:
		   deviceItem.setIconBackgroundResource(R.drawable.light_open);
		   break;
	   case Curtain:
		   deviceItem.setIconBackgroundResource(R.drawable.i_set_device_iconbg_curtain);
		   break;
	   case SecurityDoor:
		   deviceItem.setIconBackgroundResource(R.drawable.menci_open);
			break;
	   case SecurityInfrared:
		   deviceItem.setIconBackgroundResource(R.drawable.human_induction_open);
			break;
	   case Outlet:
		   deviceItem.setIconBackgroundResource(R.drawable.outlet_open);
			break;
	   case LED:	
		   loadOpenIcon(deviceItem,device);
		    break;
	   }
	}
	
	
	/**
	 * Adds a full-width 50 dp header row with the room name straight to contentLayout, with the
	 * text weighted to fill the row and a 30 px left margin.
	 */
	private void addTitle(String roomName){
		LinearLayout.LayoutParams titleLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				DisplayUtil.dpToPx(context, 50));
		currentRow=new LinearLayout(context);
		currentRow.setLayoutParams(titleLayoutParams);
		currentRow.setBackgroundResource(R.drawable.i_bg_dianqi_title);
		currentRow.setGravity(Gravity.CENTER_VERTICAL);
		
		TextView tv=new TextView(context);
		tv.setText(roomName);
		tv.setTextSize(18);
		tv.setTextColor(Color.rgb(88, 93, 111));
		
		LinearLayout.LayoutParams tvParams=new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tvParams.weight=1;
		tvParams.setMargins(30, 0, 0, 0);
		
		tv.setLayoutParams(tvParams);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		currentRow.addView(tv);
		contentLayout.addView(currentRow);
		
		currentRow=null; //下次要放设备，另起新行
	}
	
	/**
	 * For example, icon path "lamp.png" loads "iconstate/lamp_open.png", and icon path "lamp" loads
	 * "iconstate/lamp.png". An empty icon path or a failed open leaves the icon unchanged.
	 */
	private void loadOpenIcon(SceneDeviceItemView deviceItem,Device device){
		String deviceIconPath=device.getIconPath();
		if(!deviceIconPath.isEmpty()){
			if(deviceIconPath.endsWith(".png")){
				String deviceIconPathLowPower=deviceIconPath.replace(".png","");
				deviceIconPath=deviceIconPathLowPower+"_open";
			}
			deviceIconPath+=".png";
			InputStream inputStream=null;
			try {				
				inputStream=getContext().getResources().getAssets().open("iconstate/"+deviceIconPath);
			} catch (IOException e) {						
				e.printStackTrace();
				System.out.println("----led加载icon出错,路径："+deviceIconPath);
			}
			if(inputStream!=null){
				
				// The old bitmap is recycled only after the new stream has opened, so a failed
				// open keeps the current picture; the image's drawable must be null or a
				// BitmapDrawable for this cast.
				BitmapDrawable drawable = (BitmapDrawable) deviceItem.getImage().getDrawable();
				if (drawable != null && !drawable.getBitmap().isRecycled()) {
					drawable.getBitmap().recycle();
				}
				Bitmap bm=BitmapFactory.decodeStream(inputStream);
				deviceItem.getImage().setImageBitmap(bm);
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Needs the layout set by setContentView, because both views are looked up in it.
	 */
	private void bindViews(){
		contentLayout=(LinearLayout)findViewById(R.id.id_lay_content); 
    	filterButton=(ImageView)findViewById(R.id.id_img_fenlei);
    	filterButton.setOnClickListener(new ModeToggleListener(this));		
	}
	
	/**
	 * Devices come sorted by room id, which sets tile order within each group. The working list is
	 * a new ArrayList holding the caller's Rect objects, so adding or removing selections leaves
	 * the caller's list unchanged.
	 */
	private void loadData(){
		devices=deviceDao.listDevicesSorted(DeviceSortField.RoomID);
		categories=roomDao.getRoomsWithDevices();
		deviceTypes=typeManager.listUsedDeviceTypes();
		selectedDevices=new ArrayList();
    	for (Iterator iterator = selectedDevicesInput.iterator(); iterator.hasNext();) {
    		Rect deviceRect = (Rect) iterator.next();		
    		selectedDevices.add(deviceRect);    				
    	}
	}
		
	/**
	 * Clears the content and, for each kind, adds tiles for the matching visible devices in load
	 * order. Nothing resets the row between kinds, so the last tile of one kind can share a row
	 * with the first tile of the next; only the final odd row gets a spacer.
	 */
	private void showDevicesByType(){		
		dialogMode=1;
		currentRow=null; //设备另起新行
		contentLayout.removeAllViews();	
		for (Iterator iterator = deviceTypes.iterator(); iterator.hasNext();) {
			SceneInfo deviceType = (SceneInfo) iterator.next();
    		//查看类型下是否有设备
    		if(hasDeviceOfType(deviceType,devices)){
    			for (Iterator iterator2 = devices.iterator(); iterator2.hasNext();) {
    				Device device = (Device) iterator2.next();
    			    switch(device.getKind()){
    			    case IRPartner://不显示遥控关联设备
    			    case SecuritySmoke:
    			    case SecurityGas:
    			    case SensorWSD:
    			    case SensorWD:
    			    case SensorSD:
    			    case IPCamera://不显示摄像头
    			    	break;
    			    default:
    			    	if(device.getKind().name().equals(deviceType.getName())){
    			    		//查看此设备是否已被选中
    			    		Boolean deviceSelected=false;
    			    		for(int k=0;k<selectedDevices.size();k++){
    			    			Rect deviceRect=(Rect)selectedDevices.get(k);
    			    			if(deviceRect.getDeviceId()==device.getId()){
    			    				deviceSelected=true;
    			    				break;
    			    			}
    			    		}
    			    		addDeviceItem(device,deviceSelected);
    			    	}
    			    	break;    			    	
    			    }
    			}    			
    		} 		
    	}
    	//最后一行如果只有一个按钮，要加上一个空的layout占位
    	if(currentRow!=null && currentRow.getChildCount()==1){
    	   addSpacer(); 
    	}
	}	
	
	/**
	 * Works like the kind grouping, but each room with devices gets a title row, and because the
	 * title resets currentRow each room's tiles start on fresh rows.
	 */
	private void showDevicesByCategory(){		
		dialogMode=2;
		currentRow=null;//设备另起新行
		contentLayout.removeAllViews();	
		for (Iterator iterator = categories.iterator(); iterator.hasNext();) {
			Room category = (Room) iterator.next();
    		//查看房间里是否有设备
    		if(hasDeviceInCategory(category,devices)){
    			addTitle(category.getName());    			
    			for (Iterator iterator2 = devices.iterator(); iterator2.hasNext();) {
    				Device device = (Device) iterator2.next();
    			    switch(device.getKind()){
    			    case IRPartner: //不显示遥控关联设备
    			    case SecuritySmoke:
    			    case SecurityGas:
    			    case SensorWSD:
    			    case SensorWD:
    			    case SensorSD:
    			    case IPCamera://不显示摄像头
        			    break;
        			default:
        			    if(device.getRoomId()==category.getId()){
        			    	//查看此设备是否已被选中
    			    		Boolean deviceSelected=false;
    			    		for(int k=0;k<selectedDevices.size();k++){
    			    			Rect deviceRect=(Rect)selectedDevices.get(k);
    			    			if(deviceRect.getDeviceId()==device.getId()){
    			    				deviceSelected=true;
    			    				break;
    			    			}
    			    		}
        			    	addDeviceItem(device,deviceSelected);
        			    }
        			    break;    			
    			    }
    			}
    			// Pads each room's last odd row before the next title; a room whose title got no
    			// tiles leaves currentRow null and skips this.
    			if(currentRow!=null && currentRow.getChildCount()==1){
    				addSpacer(); 
    			}
    		} 		
    	}		
	}
	
	/**
	 * Fills the free half of a one-tile row with an empty weighted cell so the lone tile keeps
	 * half the width instead of the whole row; its vertical margins are 21 px rather than the
	 * tiles' 10. Needs a non-null currentRow.
	 */
	private void addSpacer(){
		LinearLayout.LayoutParams parentLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	    LinearLayout child=new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(
				0,
				LinearLayout.LayoutParams.WRAP_CONTENT); 
		layoutParams.weight=1;
		layoutParams.setMargins(7, 21, 7, 21);   //分格按钮自带margin
		child.setLayoutParams(layoutParams);
		child.setGravity(Gravity.CENTER);
		currentRow.addView(child);
	}
	
	
	/**
	 * Prints each chosen device id and returns the working list itself, not a copy; it is valid
	 * once onCreate has loaded it. Entries keep the order in which they were added.
	 */
	public List getSelectedDevices(){
		for(int i=0;i<selectedDevices.size();i++){
    		Rect deviceRect=(Rect)selectedDevices.get(i);
    		System.out.println(deviceRect.getDeviceId());    				
    	}
		return selectedDevices;
	}
	
	/**
	 * Order matters here: layout before bindViews, context before any view is built, DAOs before
	 * loadData, and loadData before switchMode draws from the lists.
	 */
	public void onCreate(Bundle savedInstanceState){
		setContentView(R.layout.l_dialog_scene_select_device);
		context=getContext(); 
		app =(App)context.getApplicationContext();
        // E.g. a 720 px wide screen gives 684, the field's starting value; the height below is 80%
        // of the screen height.
        dialogWidth=(int)(app.getScreenWidth()*0.95);  
		WindowManager.LayoutParams dialogParams=this.getWindow().getAttributes();
		dialogParams.height=(int)(app.getScreenHeight()*0.8);
		dialogParams.width=dialogWidth; 			
		this.getWindow().setAttributes(dialogParams);	
		
		deviceDao=new DeviceDao(context);
		roomDao=new RoomDao(context);
		typeManager=new DeviceTypeDao(context);
		
    	bindViews();
    	loadData();    
    	
    	switchMode(1);
	}
	
	/**
	 * Empties the loaded lists but keeps selectedDevices, so getSelectedDevices still returns the
	 * choices after the dialog stops.
	 */
	protected void onStop(){
		if(devices!=null)
     		devices.clear();
     	if(categories!=null)
     		categories.clear();
     	if(deviceTypes!=null)
     		deviceTypes.clear();
     	super.onStop();
	}
	
	public String toString(){
		return "MyDialog";
	}	
}
