/*
 * Deletes the selected IR remote appliances one at a time on a background thread. For each item it
 * records the index, resets the done flag and the tick counter, and sends a delete request on the
 * Appliances table by ID. It then polls once a second until deleteDone is set, logs the deletion,
 * and moves on.
 */
package com.smarthome.ui;

import com.linxee.smarthome.R;
import com.torvelin.model.DeviceItem;

class DeleteIrRemoteTask implements Runnable {
	final ActivitySetDeviceIrRemote activity;

	DeleteIrRemoteTask(ActivitySetDeviceIrRemote activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			// Stays -1 when the selection is empty and no request is sent.
			this.activity.deleteIndex = -1;

			for (int i = 0; i < this.activity.selectedList.size(); ++i) {
				DeviceItem item = (DeviceItem) this.activity.selectedList.get(i);
				this.activity.deleteIndex = i;
				this.activity.deleteDone = false;
				// Resets the shared counter that IrTimeoutCounter increments, so each deletion
				// gets its own full timeout.
				this.activity.progressTicks = 0;
				this.activity.deleteRequestId = this.activity.serviceHolder.nextSequence();
				String[] whereColumns = new String[] { "ID" };
				Object[] whereValues = new Object[] { item.getId() };
				this.activity.serviceHolder.syncManager.sendAltRequest(this.activity.deleteRequestId, "Appliances", whereColumns,
						whereValues);

				// wait until the reply for this deletion has arrived
				while (!this.activity.deleteDone) {
					// deleteDone has to be set by another thread. An interrupt, such as the one
					// IrRemoteHandler sends on failure, leaves through the catch below and
					// abandons the rest of the list.
					Thread.sleep(1000L);
				}

				this.activity.writeLog(new StringBuilder(String.valueOf(this.activity.getResources().getString(R.string.str_del_ir)))
						.append(item.getName()).toString());
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
