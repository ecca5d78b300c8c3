package com.torvelin.util;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** 用于从资产区域复制文件 */

public class AssetCopier {
	private Context context = null;

	public AssetCopier(Context context) {
		this.context = context;
	}

	/** Closes a stream left open by a failed copy; a null stream or a failing close is ignored. */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * 拷贝资产文件至目标目录.
	 * 
	 * @param path 目标路径.
	 * @param file 目标文件名.
	 * @param resFile 资产文件名.
	 * @throws IOException
	 */
	public void copyAssetToFile(String path, String file, String resFile) throws IOException {
		// path should not end with a separator, since one is inserted here.
		String fullFileName = path + "/" + file;

		// 如果目录不存在，创建目录.
		File f = new File(path);
		if (!f.exists()) {
			f.mkdirs();
		}

		// 如果文件不存在，创建文件.
		f = new File(fullFileName);
		if (!f.exists()) {
			f.createNewFile();
		}

		// 拷贝数据至目标文件.
		InputStream input = context.getAssets().open(resFile);
		OutputStream output = null;
		try {
			// Opening the stream truncates an existing file, so its old content is replaced.
			output = new FileOutputStream(fullFileName);
			byte[] buffer = new byte[1024];
			int length = -1;

			while ((length = input.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}

			output.flush();
		} finally {
			// 关闭流.
			try {
				if (output != null) {
					output.close();
				}
			} finally {
				input.close();
			}
		}
	}
}
