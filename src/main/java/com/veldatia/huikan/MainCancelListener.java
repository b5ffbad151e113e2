/*
 * Closes the splash activity when the retry dialog is cancelled without a button.
 */
package com.veldatia.huikan;

import android.content.DialogInterface;

class MainCancelListener implements DialogInterface.OnCancelListener {
	final MainHandler handler;
	
	MainCancelListener(MainHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		handler.activity.finish();
	}
}
