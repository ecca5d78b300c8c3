/*
 * Exports the app database when external storage reports MEDIA_MOUNTED. It copies AppConfig.dbName
 * from dbDir to sdcardDir with the activity's copyFile and picks the success or failure toast from
 * its boolean result. Otherwise it shows the st_nosd message.
 */
package com.smarthome.ui;

import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.AppConfig;

class ExportClickListener implements OnClickListener {
	final ActivitySetSoftware activity;
	
	ExportClickListener(ActivitySetSoftware activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			if (activity.copyFile(AppConfig.dbDir, AppConfig.dbName, AppConfig.sdcardDir)) {
				Toast.makeText(activity,activity.getResources().getString(R.string.st_exportto), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, activity.getResources().getString(R.string.st_exportfail),Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity,activity.getResources().getString(R.string.st_nosd),Toast.LENGTH_SHORT).show();
		}
	}
}
