package com.veldatia.huikan.net;

import android.graphics.Bitmap;

public class BitmapUtil2 {
	/**
	 * Null-tolerant; the bitmap can no longer be drawn after this.
	 */
	public static void recycle(Bitmap bitmap) {
		if (bitmap != null) {
			bitmap.recycle();
		}
	}
}
