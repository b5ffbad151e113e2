/*
 * Click listener for the ok button of DialogHelper's resource-message dialog. It calls
 * onPositiveClick and ignores clicks when no listener was given.
 */
package com.veldatia.huikan.view;

import android.view.View;

class DialogConfirmClickListener implements View.OnClickListener {
	private final DialogButtonListener listener;

	DialogConfirmClickListener(DialogButtonListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onPositiveClick();
		}
	}
}
