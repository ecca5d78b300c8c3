/*
 * Runs on the handler's thread to finish requests started from ActivityColorPic. Each handled
 * message first cancels the activity's progress dialog. It then warns with str_check_net when a
 * status flag is false, or calls trimColorHistory when a delete flag is true.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;

import java.lang.ref.WeakReference;

class ColorPicHandler extends Handler {
	WeakReference picRef;

	ColorPicHandler(ActivityColorPic pic) {
			picRef = new WeakReference(pic);
	}

	@Override
	public void handleMessage(Message msg) {
		// The activity is held only weakly, so once it has been collected, get returns null and
		// the message is dropped.
		ActivityColorPic pic = (ActivityColorPic)picRef.get();
		if (pic == null) {
			return;
		}
		switch (msg.what) {
			case 1:
				if(pic.progressDialog!=null){
					pic.progressDialog.cancel();
				}
				// obj must hold a Boolean here and in case 2, because unboxing a null obj throws
				// NullPointerException.
				boolean status = (Boolean) msg.obj;
				if (!status) {
					Toast.makeText(
							pic.getApplication(),
							pic.getResources()
									.getString(R.string.str_check_net), Toast.LENGTH_LONG)
							.show();
				}
				break;
			case 2:
				if(pic.progressDialog!=null){
					pic.progressDialog.cancel();
				}
				boolean delete = (Boolean) msg.obj;
				if (delete) {					
					pic.trimColorHistory();	
				}
				break;
		}
	}
}
