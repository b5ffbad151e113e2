/*
 * Click listener for the cancel button of DialogHelper's string-message dialog. It calls
 * onNegativeClick and ignores clicks when no listener was given.
 */
package com.veldatia.huikan.view;

import android.view.View;

class DialogNegativeClickListener implements View.OnClickListener {
	private final DialogButtonListener listener;

	DialogNegativeClickListener(DialogButtonListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onNegativeClick();
		}
	}
}
