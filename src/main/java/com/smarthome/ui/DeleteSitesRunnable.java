/*
 * Deletes the selected rooms one at a time, away from the UI thread. A room that still has devices
 * is skipped with a message. Otherwise the runnable sends an alt "Room" request with the room's
 * ID, checks deleteDone once a second until it turns true, and then logs the name. Status text
 * reaches the UI through uiHandler as code 5.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.model.Room;

class DeleteSitesRunnable implements Runnable {
	final DeleteSitesClickListener owner;
	
	DeleteSitesRunnable(DeleteSitesClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			owner.activity.deleteIndex = -1;
			
			for(int i=0;i<owner.activity.selectedSites.size();i++) {
				Room r = owner.activity.selectedSites.get(i);
				if (! owner.activity.siteDao.isRoomInUse(r)) {//位置下没有设备，发送删除指令
					Message msg = new Message();
					msg.what = 5;
					msg.obj = "正在删除位置  "+r.getName()+"  ...";
					msg.arg1 = 0;//loading
					owner.activity.uiHandler.sendMessage(msg);
					
					owner.activity.selectedSiteName = r.getName();
					
					owner.activity.deleteIndex = i;
					owner.activity.deleteDone = false;
					owner.activity.deleteRequestId = owner.activity.session.nextSequence();
					String[] ks = {"ID"};
					Object[] vs = {r.getId()};
					owner.activity.session.syncManager.sendAltRequest(owner.activity.deleteRequestId, "Room", ks, vs);
					
					// 等待删除结果
					while(! owner.activity.deleteDone) {
						Thread.sleep(1000);
					}
					
					owner.activity.writeLog("删除位置："+owner.activity.selectedSiteName);
				} else {//位置下存在设备
					Message msg = new Message();
					msg.what = 5;
					msg.obj = r.getName()+" 位置已存在设备，不可删除";
					msg.arg1 = 0;
					owner.activity.uiHandler.sendMessage(msg);
					
					Thread.sleep(1000);
					
					// Code 3 with true is sent only when the skipped room is the last one. In that
					// case no delete reply is awaited, so this message is what ends the run.
					if (owner.activity.selectedSites.size()-1==i) {
						Message msgDeleted = owner.activity.uiHandler.obtainMessage(3, true);
						msgDeleted.sendToTarget();
					}
				}
			}//END FOR
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
