/*
 * Opens another installed app through an explicit VIEW intent. When that app's activity cannot be
 * resolved, it instead shows a prompt that cannot be dismissed without a choice. The install
 * button uses InstallClickListener, which copies a bundled APK and starts the installer; cancel
 * does nothing. The class also checks whether this app's own process is in the background.
 */
package com.torvelin.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.linxee.smarthome.R;

import java.util.List;

public class AppLauncher {
	public static void openIpcCloud(Activity ctx) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName("com.obvarex.IPCloud", "com.obvarex.IPCloud.SplashScreenActivity"));
		intent.setAction("android.intent.action.VIEW");
		// 查询该Intent是否有对应的Activity
		ResolveInfo resolve = ctx.getPackageManager().resolveActivity(intent, 0);
		// resolveActivity returns null when no installed activity matches the explicit component,
		// meaning the target package is absent.
		if (null == resolve) {
			// 没有对应IntentActivity，进入安装提示对话框
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			// Back or an outside tap cannot dismiss this dialog, so the user must choose install
			// or cancel.
			builder.setCancelable(false);
			builder.setTitle(ctx.getResources().getString(R.string.s_dialog_nonet_title) + "：");
			builder.setMessage(ctx.getResources().getString(R.string.str_uninstall_ipc));
			builder.setPositiveButton(ctx.getResources().getString(R.string.str_install), new InstallClickListener(ctx));
			builder.setNegativeButton(ctx.getResources().getString(R.string.s_set_device_register_cancel), new CancelClickListener());
			builder.create().show();
		} else {
			// 存在对应的Activity，直接启动
			ctx.startActivity(intent);
		}
	}

	// 判断当前应用程序处于前台还是程序后台
	public static boolean isAppInBackground(Context context) {
		boolean ret = false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
		// Finds this app's process by matching the process name to the package name. If no process
		// matches, the method returns false.
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				// Only IMPORTANCE_BACKGROUND counts as background; any other importance, such as
				// visible or service, is reported as foreground.
				if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					ret = true;
					Log.d("", String.format("Background App:%s", appProcess.processName));
				} else {
					Log.d("", String.format("Foreground App:%s", appProcess.processName));
				}
				break;
			}
		}
		return ret;
	}
}
