/*
 * Updates a scene button's background from a DeviceEntry in the message: the entry's id picks both
 * the SceneView, by view id 10000 plus that id, and a pair of drawables, and its state picks the
 * open or close drawable of that pair.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.model.DeviceEntry;
import com.torvelin.model.DeviceState;

/**
 * 场景模式处理，设置场景模式图标
 *
 */
class HomeSceneStatusHandler extends Handler {

    final ActivityHome home;

    HomeSceneStatusHandler(ActivityHome home) {
        super();
        this.home = home;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a DeviceEntry; msg.what is not read here.
        DeviceEntry device = (DeviceEntry) msg.obj;
		SceneView li = null;
        System.out.println("------sceneID:"+device.getId()+":"+device.getState().toString());
    	// Ids 1, 2 and 3 have their own drawable pairs; every other id, including 0 and negatives,
    	// uses the normal pair.
    	switch(device.getId()){
    		case 1:
    			try {
    				// Scene id 1 looks up view id 10001; a view that is not a SceneView throws
    				// ClassCastException, which is caught so li stays null and a toast shows.
    				li = (SceneView) home.findViewById(10000 + device.getId());
    			} catch (Exception ex) {
    				Toast.makeText(home, home.getResources().getString(R.string.str_databaseerror), Toast.LENGTH_SHORT).show();
    	    	}
    							
    			// A null li, from a missing view or a failed cast, skips the update without
    			// further notice.
    			if (li != null) {
    				System.out.println("------scene:"+device.getId()+":"+device.getState().toString());
    				// Only DeviceState.Open selects the open drawable; every other state gets the
    				// close one.
    				if (device.getState() == DeviceState.Open) {
    					li.setAllBackgroundResource(R.drawable.i_bg_scene_at_open);
    				}else {
    					li.setAllBackgroundResource(R.drawable.i_bg_scene_at_close);
    				}
    			}
    			break;
    		case 2:
    			try {
    				li = (SceneView) home.findViewById(10000 + device.getId());
    			} catch (Exception ex) {
    				// Cases 2, 3 and default show an inline message on failure, where case 1 uses
    				// the str_databaseerror resource.
    				Toast.makeText(home, "数据出现异常，请在局域网同步数据！", Toast.LENGTH_SHORT).show();
    	    	}
    							
    			if (li != null) {
    				System.out.println("------scene:"+device.getId()+":"+device.getState().toString());
    				if (device.getState() == DeviceState.Open) {
    					li.setAllBackgroundResource(R.drawable.i_bg_scene_sleep_open);
    				}else {
    					li.setAllBackgroundResource(R.drawable.i_bg_scene_sleep_close);
    				}
    			}
    			break;    			
    		//离家
    		case 3:
    			try {
    				li = (SceneView) home.findViewById(10000 + device.getId());
    			} catch (Exception ex) {
    				Toast.makeText(home, "数据出现异常，请在局域网同步数据！", Toast.LENGTH_SHORT).show();
    	    	}
    							
    			if (li != null) {
    				System.out.println("------scene:"+device.getId()+":"+device.getState().toString());
    				if (device.getState() == DeviceState.Open) {
    					li.setAllBackgroundResource(R.drawable.i_bg_scene_leave_open);
    				}else {
    					li.setAllBackgroundResource(R.drawable.i_bg_scene_leave_close);
    				}
    			}
    			break;
    		default:
    			try {
    				li = (SceneView) home.findViewById(10000 + device.getId());
    			} catch (Exception ex) {
    				Toast.makeText(home, "数据出现异常，请在局域网同步数据！", Toast.LENGTH_SHORT).show();
    	    	}
    							
    			if (li != null) {
    				System.out.println("------scene:"+device.getId()+":"+device.getState().toString());	     							
    				if (device.getState() == DeviceState.Open) {
    					li.setAllBackgroundResource(R.drawable.i_bg_scene_normal_open);
    				}else {
    					li.setAllBackgroundResource(R.drawable.i_bg_scene_normal_close);
    				}
    			}
    			break;			
    	}
        super.handleMessage(msg);
    }
}
