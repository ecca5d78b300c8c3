/*
 * Applies request results to ActivitySetLedThemeDetail on the handler's thread, chosen by
 * msg.what: 0 shows the theme's name, 1 applies its colour, 2 removes extra colours and 4 reports
 * a status flag, such as the false one UpdatingTask sends on timeout. Each case reads a Boolean
 * from msg.obj. Cases 0, 1 and 4 first cancel updatingDialog, case 2 leaves the dialog as it is,
 * and any other code is ignored.
 */
package com.smarthome.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;

import java.lang.ref.WeakReference;

class DetailHandler extends Handler {
	WeakReference activityRef;

	DetailHandler(ActivitySetLedThemeDetail activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		// The activity is held weakly, so a reply that arrives after it has been collected does
		// nothing.
		ActivitySetLedThemeDetail activity = (ActivitySetLedThemeDetail)activityRef.get();
		if (activity == null) {
			return;
		}
		switch (msg.what) {
		case 0:
			if (activity.updatingDialog != null) {
				activity.updatingDialog.cancel();
			}
			// obj must hold a Boolean, because a null obj fails on unboxing with
			// NullPointerException.
			boolean refresh = (Boolean) msg.obj;
			if (refresh) {
				if (activity.theme != null) {
					// nameText shows the bare name while titleText gets a " < " prefix, so a theme
					// named Party shows " < Party".
					activity.nameText.setText(activity.theme.getName());
					activity.titleText
							.setText(" < " + activity.theme.getName());
					// The log line joins two string resources with originalName and pendingName;
					// NameOkClickListener sets pendingName before it sends its request.
					activity.writeLog(activity.getResources().getString(
							R.string.str_led_theme)
							+ activity.originalName
							+ activity.getResources().getString(
									R.string.str_change_name)
							+ activity.pendingName);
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
		case 1:
			if (activity.updatingDialog != null) {
				activity.updatingDialog.cancel();
			}
			boolean update = (Boolean) msg.obj;
			if (update) {
				if (activity.theme != null) {
					String strColor = activity.theme.getColor();
					if (strColor != null) {						
						// Color.parseColor throws IllegalArgumentException on a string it cannot
						// parse, and then neither the background nor saveSolidColor is touched.
						activity.solidColorBg.setBackgroundColor(Color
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
		case 2:
			// Unlike the other cases, this one does not cancel updatingDialog.
			boolean delete = (Boolean) msg.obj;
			//刷新主题的拓展颜色值
			if (delete) {
				activity.removeExtraColors();
			}
			break;
		case 4:
			if (activity.updatingDialog != null) {
				activity.updatingDialog.cancel();
			}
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
