/*
 * Installs the bundled ZXing package: it copies ZXing.apk from the assets to the app's files
 * directory, then opens the system installer on that file. If anything throws, the installer is
 * still opened when the copy had finished, the detail page is finished, and both streams are
 * closed in the finally step.
 */
package com.smarthome.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;

import com.torvelin.util.AssetCopier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

class ZXingInstallListener implements DialogInterface.OnClickListener {

	final ActivityNewIpCameraDetail cameraDetail;

	ZXingInstallListener(ActivityNewIpCameraDetail cameraDetail) {
		this.cameraDetail = cameraDetail;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Install ZXing
		Intent installIntent = new Intent();
		installIntent.setAction(Intent.ACTION_VIEW);
		AssetManager assetManager = cameraDetail.getAssets();
		InputStream is = null;
		FileOutputStream os = null;
		boolean copied = false;
		try {
			is = assetManager.open("ZXing.apk");
			// World-readable mode lets the package installer, which runs as another app, read the
			// file.
			os = cameraDetail.openFileOutput("ZXing.apk",
					Context.MODE_WORLD_READABLE);
			byte by[] = new byte[1024];
			int temp;
			// read returns -1 at the end and may fill less than the buffer, so only temp bytes are
			// written: a 2500-byte asset goes out as 1024, 1024 and 452.
			while ((temp = is.read(by)) != -1) {
				os.write(by, 0, temp);
			}
			os.flush();
			is.close();
			os.close();
			// copied is set only after both streams closed, so the catch reopens the installer
			// only for a finished file.
			copied = true;
			// openFileOutput writes into getFilesDir, so this path points at the file just copied.
			installIntent.setDataAndType(Uri.fromFile(new File(cameraDetail
					.getFilesDir().getPath() + "/ZXing.apk")),
					"application/vnd.android.package-archive");
			cameraDetail.startActivity(installIntent);
		} catch (Exception e) {
			// If the copy completed, the installer is still opened on the same path; in every
			// case this page is finished.
			e.printStackTrace();
			if (copied) {
				installIntent.setDataAndType(Uri.fromFile(new File(cameraDetail
						.getFilesDir().getPath() + "/ZXing.apk")),
						"application/vnd.android.package-archive");
				cameraDetail.startActivity(installIntent);
			}
			cameraDetail.finish();
		} finally {
			// Closing again here covers a throw before the explicit closes.
			AssetCopier.closeQuietly(is);
			AssetCopier.closeQuietly(os);
		}
	}
}
