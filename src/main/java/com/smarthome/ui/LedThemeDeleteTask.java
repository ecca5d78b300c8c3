/*
 * Runs on a worker thread and deletes the selected LED themes one after another, posting progress
 * to the owner's handler. Each status is sent as message 4 with arg1 0, which shows the text in
 * the loading dialog and restarts the timeout count. Default and in-use themes are only reported
 * and skipped. Other themes get a delete request sent through the session, and the loop then waits
 * on the owner's deleteDone flag.
 */
package com.smarthome.ui;

import android.os.Message;

import com.linxee.smarthome.R;
import com.torvelin.model.LedConfig;

class LedThemeDeleteTask implements Runnable {
	final LedThemeDeleteClickListener listener;
	
	LedThemeDeleteTask(final LedThemeDeleteClickListener l) {
		listener = l;
	}

	@Override
	public void run() {
		try {
			// Stays -1 until a request is actually sent.
			listener.activity.deleteIndex = -1;
			for(int i=0; i<listener.activity.selectedList.size(); ++i) {
				LedConfig t = listener.activity.selectedList.get(i);
				if(t.isDefaultTheme()) {
					Message m = new Message();
					m.what = 4;
					m.obj = t.getName() + listener.activity.getResources().getString(R.string.str_is_default_theme);
					m.arg1 = 0;
					listener.activity.handler.sendMessage(m);
					Thread.sleep(1000);

					// When the skipped theme is the last selected one, message 2 with true closes
					// the loading dialog and reloads the list.
					if(listener.activity.selectedList.size() - 1 == i) {
						listener.activity.handler.obtainMessage(2, Boolean.valueOf(true)).sendToTarget();
					}
				} else {
					if(!listener.activity.ledDao.hasTheme(t.getId())) {
						Message m = new Message();
						m.what = 4;
						m.obj = listener.activity.getResources().getString(R.string.str_delete_theme) + t.getName() + "  ...";
						m.arg1 = 0;
						listener.activity.handler.sendMessage(m);
						
						// This task never sets deleteDone to true itself, so the wait below ends
						// only when outside code sets it. An interrupt from the timeout path also
						// ends it: the interrupt breaks a sleep and ends the whole run, skipping
						// any themes left.
						listener.activity.deleteIndex = i;
						listener.activity.deleteDone = false;
						listener.activity.deleteRequestId = listener.activity.session.nextSequence();
						String[] names = { "ID" };
						Object[] values = { t.getId() };
						listener.activity.session.syncManager.sendAltRequest(listener.activity.deleteRequestId, "LEDTheme", names, values);
						
						// wait until the delete result has been reported back
						while(!listener.activity.deleteDone) {
							Thread.sleep(1000);
						}
						
						listener.activity.writeLog(listener.activity.getResources().getString(R.string.str_delete_led_theme)+t.getName());

					} else {
						Message m = new Message();
						m.what = 4;
						m.obj = t.getName() + listener.activity.getResources().getString(R.string.str_theme_inuse);
						m.arg1 = 0;
						listener.activity.handler.sendMessage(m);
						Thread.sleep(1000);

						if(listener.activity.selectedList.size() - 1 == i) {
							listener.activity.handler.obtainMessage(2, Boolean.valueOf(true)).sendToTarget();
						}
					}
				}
			}
		} catch(InterruptedException e) {
			e.printStackTrace();
		}
	}
}
