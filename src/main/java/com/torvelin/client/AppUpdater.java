/*
 * Coordinates an in-app update. The constructor reads the installed version. checkUpdate starts a
 * VersionCheckThread that fills the latest-version fields, and downloadApk starts a DownloadThread
 * that writes the package into apkDir and updates downloadProgress. installApk hands that file to
 * the system installer only after matching its package name and signatures against the installed
 * app. Both worker threads write fields here and post message codes to handler, which reads those
 * fields back and calls the UpdateCallback; the download loop also reads cancelled to stop early.
 */
package com.torvelin.client;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.util.Arrays;

/**
 * 应用更新器
 * 用来管理APP更新过程的容器
 *
 */
public class AppUpdater {

	int latestVerCode;
	String latestVerName;
	private String appVersionName;
	int versionCode;
	String updateInfo;
	Boolean hasUpdate;
	String apkDir = "/mnt/sdcard/";
	int downloadProgress;
	/**
	 * Created when the updater is constructed, so as an android Handler it binds to that thread's
	 * Looper and every callback runs on that thread.
	 */
	Handler handler = new UpdateHandler(this);
	Boolean cancelled;
	UpdateCallback callback;
	private Context context;


	public AppUpdater(Context context, UpdateCallback callback) {
		this.context = context;
		this.callback = callback;
		this.cancelled = false;
		readLocalVersion();
	}

	/**
	 * 读取本地版本信息
	 */

	private void readLocalVersion() {
		try {
			PackageManager packageManager = this.context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					this.context.getPackageName(), 0);
			this.appVersionName = packInfo.versionName;
			this.versionCode = packInfo.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			// Fallback used when the package manager cannot find this app by its own package name;
			// update checks then compare against 111000.
			this.appVersionName = "1.1.1000";
			this.versionCode = 111000;
		}
	}

	public void checkUpdate() {
		// Reset before each check because the check thread only ever sets it to true, so a failed
		// check reports false.
		hasUpdate = false;

		// 启动版本更新线程
		new VersionCheckThread(this).start();
	}

	/**
	 * 安装apk
	 */
	public void installApk() {
		File apk = new File(this.apkDir, "smartHome_android_phone.apk");
		if (!isSignedLikeInstalledApp(apk)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.fromFile(apk),
				"application/vnd.android.package-archive");
		this.context.startActivity(intent);
	}

	/**
	 * 校验apk的包名和签名与当前应用一致
	 */
	private boolean isSignedLikeInstalledApp(File apk) {
		PackageManager packageManager = this.context.getPackageManager();
		PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(
				apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// Rejects the file when it cannot be parsed, carries no signatures, or declares a package
		// name other than this app's.
		if (archiveInfo == null || archiveInfo.signatures == null
				|| !this.context.getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = packageManager.getPackageInfo(
					this.context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares element by element, so every signature must match and appear
			// in the same order.
			return installedInfo.signatures != null
					&& Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 从服务器下载apk文件
	 */

	public void downloadApk() {
		new DownloadThread(this).start();
	}

}
