/*
 * Downloads the update package over HTTP into the owner's apkDir, replacing any earlier copy. It
 * reports through the owner's handler: code 2 after each read with downloadProgress updated, 4
 * when the stream ends, 5 when the owner's cancelled flag stopped the loop, and 3 with the
 * exception message on failure.
 */
package com.torvelin.client;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 从服务器下载.apk文件的线程
 */

class DownloadThread extends Thread {

	final AppUpdater owner;

	DownloadThread(AppUpdater appUpdater) {
		this.owner = appUpdater;
	}

	@Override
	public void run() {
		try {
			URL api = new URL(
					"http://updates.example/SmartHouse/Phone/smartHome_android_phone.apk");

			HttpURLConnection conn = (HttpURLConnection) api.openConnection();
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				conn.connect();
				int fileSize = conn.getContentLength();

				is = conn.getInputStream();
				File apk = new File(this.owner.apkDir, "smartHome_android_phone.apk");
				if (apk.exists()) {
					apk.delete();
				}
				fos = new FileOutputStream(apk);

				int downloadSize = 0;
				byte[] buf = new byte[512];
				while (true) {
					int numRead = is.read(buf);
					downloadSize += numRead;
					// Percent of the reported Content-Length read so far; for example, 25600 of
					// 102400 bytes gives 25.
					owner.downloadProgress = (int) (((float) downloadSize / fileSize) * 100);
					owner.handler.sendMessage(owner.handler.obtainMessage(2));
					// A read returning 0 or less counts as the end of the download, and the
					// progress message for that read has already been posted.
					if (numRead <= 0) {
						owner.handler.sendEmptyMessage(4);
						break;
					}
					fos.write(buf, 0, numRead);
					// Checked after the write, so the chunk just read is kept in the partial file.
					if (owner.cancelled) {
						break;
					}
				}

				if (owner.cancelled) {
					owner.handler.sendEmptyMessage(5);
				}

			} finally {
				// 关闭流
				try {
					// Nested finally blocks make sure a failing close of one stream still closes
					// the other and disconnects.
					if (fos != null) {
						fos.close();
					}
				} finally {
					try {
						if (is != null) {
							is.close();
						}
					} finally {
						conn.disconnect();
					}
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			owner.handler.sendMessage(
					owner.handler.obtainMessage(3, e.getMessage()));
		} catch (IOException e) {
			e.printStackTrace();

			owner.handler.sendMessage(
					owner.handler.obtainMessage(3, e.getMessage()));
		}
	}
}
