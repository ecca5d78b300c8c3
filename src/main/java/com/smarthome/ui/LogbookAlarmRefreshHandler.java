/*
 * Handles the result of a logbook page load on the UI thread. It warns when the last page was
 * empty and fills each record's display name from the matching device. It then updates the
 * pull-down list on code 1 or shows a failure toast on code 2. In every case it closes the
 * progress dialog if it is still showing.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.model.ChannelInfo;
import com.torvelin.model.Device;

class LogbookAlarmRefreshHandler extends Handler
{   
	LogbookAlarmRefreshHandler(ActivitySetLogbookAlarmAdmin owner) {
		mOwner = owner;
	}
	
	private	final ActivitySetLogbookAlarmAdmin mOwner;
	
	public void handleMessage(Message msg){
		if (mOwner.lastPage.size() <= 0) {
			Toast.makeText(mOwner, mOwner.getResources().getString(R.string.str_nomore_record), Toast.LENGTH_SHORT).show();
		}
		
		// Names are filled in before the adapter is notified, so the rows show them; a record with
		// no matching device gets the generic security device label.
		for (int i = 0; i < mOwner.records.size(); i++) {
			ChannelInfo ci = (ChannelInfo) mOwner.records.get(i);
			Device device = mOwner.appService.findDevice(ci.getChannel());
			if (device != null) {
				ci.setName(device.getName());
			} else {
				ci.setName(mOwner.getResources().getString(R.string.str_security_device));
			}
		}
	
		Log.d("", "-----------handlerRefreshNext:"+msg.what);
		int rst = msg.what;
		
		switch(rst){    
		    //成功返回        	 
		    case 1: 
		    	mOwner.pullDownList.onLoadComplete();
		    	// With 3 records and a delayMs of 10, more is set to true.
		    	if (mOwner.records.size() < mOwner.delayMs) {
		    		mOwner.pullDownList.setMore(true);
		        } else {
		        	mOwner.pullDownList.setMore(false);
		        }
		  
		    	mOwner.logAdapter.notifyDataSetChanged();
		     	break;            		     	
		     //失败返回
		    case 2:
		    	Toast.makeText(mOwner, "请求失败,请重试！", Toast.LENGTH_SHORT).show();	    	
		    	break;			   
		    	
		} 	
		if ((mOwner.progressDialog != null) && (mOwner.progressDialog.isShowing())){
		mOwner.progressDialog.cancel();	
		}	
		super.handleMessage(msg);
	}
}
