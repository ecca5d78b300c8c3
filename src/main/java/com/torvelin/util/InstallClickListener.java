/*
 * Handles the install button of the prompt built in AppLauncher. It copies a bundled APK asset
 * into the app's private files directory, then opens it with the package installer through a VIEW
 * intent.
 */
package com.torvelin.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** 安装 */
 class InstallClickListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	InstallClickListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface arg0, int arg1) {
		// 从资产目录中将SmartView.apk文件拷贝到内部存储中，并调用安装工具执行
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		AssetManager am = activity.getAssets();
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = am.open("SmartView.apk");
			// This file name must match the one used below to build the URI under getFilesDir.
			fos = activity.openFileOutput("SmartView.apk", Context.MODE_WORLD_READABLE);
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			fos.flush();
			is.close();
			fos.close();

			Uri uri = Uri.fromFile(new File(activity.getFilesDir().getPath() + "/SmartView.apk"));
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Uri uri = Uri.fromFile(new File(activity.getFilesDir().getPath() + "/SmartView.apk"));
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			activity.startActivity(intent);
			activity.finish();
		} finally {
			// These calls matter when an exception skipped the explicit closes above; closing
			// twice is harmless.
			AssetCopier.closeQuietly(is);
			AssetCopier.closeQuietly(fos);
		}
	}
}
