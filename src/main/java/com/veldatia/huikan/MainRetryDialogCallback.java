/*
 * Retry starts a new loader thread for the same activity and repeats the whole load; the other
 * button closes the splash activity.
 */
package com.veldatia.huikan;

import com.veldatia.huikan.view.DialogButtonListener;

class MainRetryDialogCallback implements DialogButtonListener {
	final MainHandler handler;
	
	MainRetryDialogCallback(MainHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onPositiveClick() {
		MainLoadThread loadMainDataThread = new MainLoadThread(handler.activity);
        loadMainDataThread.start();
	}
	
	@Override
	public void onNegativeClick() {
		handler.activity.finish();
	}
}
