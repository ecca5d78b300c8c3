/*
 * Dialog button handler that installs a ZXing package bundled in the app's assets: it copies the
 * asset into the app's files directory, then opens it with an ACTION_VIEW intent typed as an
 * Android package archive. The copy and the launch sit inside a single try block.
 */
package com.smarthome.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

class ZXingInstallListener2 implements DialogInterface.OnClickListener
{
	final ActivityNewIpCameraDetailAgain detail;


	ZXingInstallListener2(ActivityNewIpCameraDetailAgain detail)
	{
		super();
		this.detail = detail;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);

		// Copy the bundled ZXing.apk into the app's files and hand it to the package installer
		AssetManager assets = detail.getAssets();
		try
		{
			InputStream is = assets.open("ZXing.apk");
			try
			{
				// MODE_WORLD_READABLE lets other apps, including the package installer, read the
				// copied file.
				FileOutputStream os = detail.openFileOutput("ZXing.apk", Context.MODE_WORLD_READABLE);
				try
				{
					// Copies in 1024-byte chunks; read returns -1 at the end of the stream, and
					// only len bytes of each chunk are written.
					byte[] data = new byte[1024];
					int len = 0;
					while ((len = is.read(data)) != -1)
					{
						os.write(data, 0, len);
					}
					os.flush();
				}
				finally
				{
					os.close();
				}
			}
			finally
			{
				is.close();
			}

			intent.setDataAndType(Uri.fromFile(new File(new StringBuilder(String.valueOf(detail.getFilesDir().getPath())).append("/ZXing.apk").toString())), "application/vnd.android.package-archive");

			detail.startActivity(intent);
		}
		catch (Exception ex)
		{
			// On any failure, including a partial copy, it still points the installer at the same
			// path and launches it, then finishes the detail screen.
			ex.printStackTrace();

			intent.setDataAndType(Uri.fromFile(new File(new StringBuilder(String.valueOf(detail.getFilesDir().getPath())).append("/ZXing.apk").toString())), "application/vnd.android.package-archive");

			detail.startActivity(intent);

			detail.finish();
		}
	}
}
