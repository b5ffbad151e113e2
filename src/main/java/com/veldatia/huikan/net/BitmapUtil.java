/*
 * Helpers for bitmaps: scaling to an exact size, decoding a raw resource as RGB_565, taking the
 * last segment of a path, and checking or recycling bitmaps when given null. scaleBitmap uses
 * isBitmapInvalid to reject input that is null or already recycled. When asked, it also uses
 * recycle to free the source once a new bitmap has been made.
 */
package com.veldatia.huikan.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

	public static synchronized Bitmap scaleBitmap(Bitmap originalBitmap,
			int bitmapWidth, int bitmapHeight, boolean isRecycle) {
		if (isBitmapInvalid(originalBitmap)) {
			return null;
		}
		Bitmap bitmap = null;

		int width = originalBitmap.getWidth();
		int height = originalBitmap.getHeight();

		// A zero target is raised to 1 pixel, so neither scale factor below is ever 0.
		bitmapWidth = bitmapWidth == 0 ? 1 : bitmapWidth;
		bitmapHeight = bitmapHeight == 0 ? 1 : bitmapHeight;

		// 尺寸相同时无需缩放
		if (width == bitmapWidth && height == bitmapHeight) {
			return originalBitmap;
		}
		// 计算缩放比例
		float scaleWidth = ((float) bitmapWidth) / width;
		float scaleHeight = ((float) bitmapHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		bitmap = Bitmap.createBitmap(originalBitmap, 0, 0, width, height,
				matrix, true);
		// createBitmap may return the source object itself when the matrix changes nothing. The
		// source is recycled only when a distinct bitmap came back, so the returned bitmap stays
		// drawable.
		if (isRecycle && !originalBitmap.equals(bitmap)
				&& originalBitmap.hashCode() != bitmap.hashCode()) {
			recycle(originalBitmap);
		}

		return bitmap;
	}
	

	
	public static Bitmap loadRawBitmap(final Context context,
			final int resource_id) {
		InputStream is = null;
		Bitmap bitmap = null;
		try {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha. A decode that runs out
			// of memory is caught below, and the method then returns null.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			is = context.getResources().openRawResource(resource_id);
			bitmap = BitmapFactory.decodeStream(is, null, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				} finally {
					is = null;
				}
			}
		}
		return bitmap;
	}
	
	/*
	 * 获取文件名,截取地址中最后一个"/"之后的部分
	 */
	public static String getFileName(String urlpath){
		
		String fileName = null;
		try {
			// Without a slash, lastIndexOf gives -1 and the whole string is returned. A trailing
			// slash gives an empty name. Null input throws, the exception is caught, and null is
			// returned.
			fileName = urlpath.substring(urlpath.lastIndexOf("/")+1,
					urlpath.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
				
		return fileName;
		
	}


	public static boolean isBitmapInvalid(Bitmap bitmap){
		return bitmap == null || bitmap.isRecycled();
	}

	/**
	 * Null-tolerant; the bitmap can no longer be drawn after this.
	 */
	public static void recycle(Bitmap bitmap) {
		if (bitmap != null) {
			bitmap.recycle();
		}
	}
}
