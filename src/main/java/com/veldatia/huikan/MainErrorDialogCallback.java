/*
 * Both buttons of the network-error dialog close the splash activity, so no retry is offered when
 * there is no network.
 */
package com.veldatia.huikan;

import com.veldatia.huikan.view.DialogButtonListener;

class MainErrorDialogCallback implements DialogButtonListener {
	final MainHandler handler;
	
	MainErrorDialogCallback(MainHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onPositiveClick() {
		handler.activity.finish();
	}
	
	@Override
	public void onNegativeClick() {
		handler.activity.finish();
	}
}
