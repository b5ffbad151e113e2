/*
 * Shows short text toasts through one shared Toast with a custom layout and text size, reusing
 * that instance rather than creating a toast on each call. The two static fields are shared state
 * with no locking.
 */
package com.veldatia.huikan.net;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.veldatia.huikan.AppConfig;
import com.veldatia.huikan.R;

public class ToastUtil {

	/**
	 * Both fields are created together on first use and kept for the rest of the process.
	 */
	private static Toast toast;
	private static TextView toastText;

	public static void showToast(Context ctx, String text) {
		// Built once from the application context of the first context given and reused
		// afterwards, so no activity is kept.
		if (toast == null || toastText == null) {
			ctx = ctx.getApplicationContext();
			toast = new Toast(ctx);
			LayoutInflater inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.text_toast, null);
			toastText = (TextView) layout.findViewById(R.id.text_toast_tv);
			toastText.setTextSize(AppConfig.textSizeMiddle);
			layout.setBackgroundResource(R.drawable.toast_bg);
			toast.setView(layout);
		}
		toastText.setText(text);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

}
