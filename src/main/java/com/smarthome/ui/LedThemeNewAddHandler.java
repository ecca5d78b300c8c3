/*
 * Handles replies for ActivitySetLedThemeNewAdd on the handler's thread and cancels progressDialog
 * first for every code, including codes no case handles. Codes 0, 1 and 2 each read a success
 * flag: on success they refresh the screen, and on failure they show str_change_failed followed by
 * "！". Code 3 calls trimThemeColors on success. Code 5 shows str_check_net when its flag is false,
 * which is what LedThemeNewAddTimeoutRunnable sends on timeout.
 */
package com.smarthome.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;

import java.lang.ref.WeakReference;

class LedThemeNewAddHandler extends Handler {
	WeakReference activityRef;

	LedThemeNewAddHandler(ActivitySetLedThemeNewAdd activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		// The activity is held weakly, so replies that arrive after it has been collected are
		// dropped.
		ActivitySetLedThemeNewAdd activity = (ActivitySetLedThemeNewAdd)activityRef.get();
		if (activity == null) {
			return;
		}
		if (activity.progressDialog != null) {
			activity.progressDialog.cancel();
		}
		
		switch (msg.what) {
		case 0:
			// obj must be a Boolean in every case, because a null obj fails on unboxing with
			// NullPointerException.
			boolean result=(Boolean) msg.obj;
			if (result) {		
				// refreshTheme runs before writeLog, and a failed add writes no log entry.
				activity.refreshTheme();
				// The logged name is editedThemeName as it stands when the reply arrives.
				activity.writeLog(activity.getResources().getString(R.string.str_add_led_theme)+activity.editedThemeName);
			} else {
				Toast.makeText(
						activity.getApplication(),
						new StringBuilder()
								.append(
										activity
												.getResources()
												.getString(
														R.string.str_change_failed))
								.append("！").toString(), Toast.LENGTH_LONG).show();
			}
			break;
		case 1:
			boolean nameChange=(Boolean) msg.obj;
			if (nameChange) {
				// With no currentTheme the labels and log are left alone, yet the reply still
				// counts as handled.
				if (activity.currentTheme != null) {
					activity.nameText.setText(activity.currentTheme.getName());
					// titleText gets a " < " prefix, so a theme named Party shows " < Party".
					activity.titleText.setText(" < "+ activity.currentTheme.getName());	
					// The log pairs oldThemeName, the old name, with editedThemeName, the new one.
					activity.writeLog(activity.getResources().getString(R.string.str_led_theme)+
							activity.oldThemeName+activity.getResources().getString(R.string.str_change_name)+activity.editedThemeName);
				}
			} else {
				Toast.makeText(
						activity.getApplication(),
						new StringBuilder()
								.append(
										activity
												.getResources()
												.getString(
														R.string.str_change_failed))
								.append("！").toString(), Toast.LENGTH_LONG).show();
			}
			break;
		case 2:
			boolean colorChange=(Boolean) msg.obj;
			if (colorChange) {
				if (activity.currentTheme != null) {
					String strColor = activity.currentTheme.getColor();
					if (strColor != null) {
						// An unparseable string makes Color.parseColor throw
						// IllegalArgumentException before the preview or saveSolidColor is
						// touched.
						activity.solidPreview.setBackgroundColor(Color
								.parseColor(strColor));
						activity.saveSolidColor(strColor);
					}
				}
			} else {
				Toast.makeText(
						activity.getApplication(),
						new StringBuilder()
								.append(
										activity
												.getResources()
												.getString(
														R.string.str_change_failed))
								.append("！").toString(), Toast.LENGTH_LONG).show();
			}
			break;
		case 3:
			boolean delete = (Boolean) msg.obj;
			//刷新主题的拓展颜色值
			if (delete) {				
				activity.trimThemeColors();	
			}
			break;
		// Only a false status acts here; a true one just leaves the dialog cancelled above.
		case 5:
			boolean status = (Boolean) msg.obj;
			if (!status) {
				Toast.makeText(
						activity.getApplication(),
						activity.getResources().getString(
								R.string.str_check_net), Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
}
