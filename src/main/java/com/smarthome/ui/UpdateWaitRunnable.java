/*
 * Runs on a background thread as a per-step timeout watchdog for PlatformSettingDialog, posting
 * code 3 to the handler of the step it was started for.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class UpdateWaitRunnable implements Runnable {
	final PlatformSettingDialog dialog;
	private final int step;

	UpdateWaitRunnable(PlatformSettingDialog dialog, int step) {
		this.dialog = dialog;
		this.step = step;
	}

	@Override
	public void run() {
		try {
			// Counts seconds while the progress dialog is shown and reports a timeout to the step's handler.
			while(PlatformSettingDialog.updating){
				// The loop also ends once a handler has dismissed or nulled the progress dialog,
				// that is after a reply arrives.
				if(dialog.progressDialog!=null){
					if(dialog.progressDialog.isShowing()){
						Thread.sleep(1000);
						dialog.waitSeconds++;
						// The check is strictly greater, so with a timeout of 10 the message goes
						// out after the eleventh one-second sleep.
						if(dialog.waitSeconds>(AppConfig.timeoutSeconds)){
							Message msg = new Message();
							msg.what = 3;
							if(step==1){
								dialog.updateHandler.sendMessage(msg);					
							}else{
								dialog.resultHandler.sendMessage(msg);
							}

							break;
						}
					}else{
						break;
					}
				}else{
					break;
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
