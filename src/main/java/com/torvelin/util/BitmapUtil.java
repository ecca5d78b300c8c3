/*
 * Decodes drawable resources downsampled towards a requested size. A bounds-only pass reads the
 * image dimensions, then a second pass decodes with the computed sample size. The result can also
 * be wrapped as a Drawable.
 */
package com.torvelin.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/** 生成位图图形工具 */

public class BitmapUtil {
	public static int calculateInSampleSize(BitmapFactory.Options opt, int reqWidth, int reqHeight) {
		// 原始图片的宽和高
		int height = opt.outHeight;
		int width = opt.outWidth;

		// 如果原始图片超出请求大小
		int heightRatio = 1;
		int widthRatio = 1;
		// Both ratios stay 1 unless a side exceeds its request. For example, 2000x1000 against
		// 500x500 gives a width ratio of 4 and a height ratio of 2, so 2 is returned.
		if (height > reqHeight || width > reqWidth) {
			// 计算原始图片的大小与请求大小的宽高比
			heightRatio = Math.round((float) height / (float) reqHeight);
			// Rounding can give 0 for a side well under its request, e.g. 100/500; BitmapFactory
			// treats a sample size below 1 as 1.
			widthRatio = Math.round((float) width / (float) reqWidth);
		}

		// 取较小的比例
		return Math.min(heightRatio, widthRatio);
	}

	public static Bitmap decodeSampledBitmap(Resources resource, int resourceId, int reqWidth, int reqHeight) {
		// First decode with inJustDecodeBounds = true to check dimensions
		final BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this pass only fills outWidth and outHeight and returns
		// null.
		Bitmap bitmap = BitmapFactory.decodeResource(resource, resourceId, opt);
		// 计算缩放比例
		opt.inSampleSize = calculateInSampleSize(opt, reqWidth, reqHeight);
		// 再次解码
		opt.inJustDecodeBounds = false;
		opt.inDither = false;
		opt.inPurgeable = true; // 及时回收内存
		bitmap = BitmapFactory.decodeResource(resource, resourceId, opt);
		return bitmap;
	}

	// 缩放图片并返回图像
	public static Drawable decodeSampledDrawable(Resources resource, int resourceId, int w, int h) {
		Bitmap bitmap = decodeSampledBitmap(resource, resourceId, w, h);
		return new BitmapDrawable(bitmap);
	}
}
