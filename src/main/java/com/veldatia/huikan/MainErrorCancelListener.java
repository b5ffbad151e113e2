/*
 * Closes the splash activity when the network-error dialog is cancelled without a button.
 */
package com.veldatia.huikan;

import android.content.DialogInterface;

class MainErrorCancelListener implements DialogInterface.OnCancelListener {
	final MainHandler handler;
	
	MainErrorCancelListener(MainHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		handler.activity.finish();
	}
}
