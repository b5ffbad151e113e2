/*
 * Forwards a pause-button click to the control view's clickListener, which is read at click time;
 * nothing happens while it is null.
 */
package com.veldatia.huikan.view;

import android.view.View;

class PauseButtonClickListener implements View.OnClickListener {
	final PlayHuiboControlView view;

	PauseButtonClickListener(PlayHuiboControlView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.clickListener != null) {
			view.clickListener.onPause();
		}
	}
}
