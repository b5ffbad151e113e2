/*
 * Passes player events to the activity. Buffering start posts message 7 with a 2 second delay, so
 * the spinner appears only for longer stalls. Buffering end cancels that message and hides the
 * spinner. Completion moves the list on through onSourceChanged. Time and error callbacks do
 * nothing.
 */
package com.veldatia.huikan;

import com.veldatia.huikan.view.PlayerCallback;

class PlayerEventListener implements PlayerCallback {
	final PlayHuiboActivity activity;

	PlayerEventListener(PlayHuiboActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBufferingStart() {
		activity.sendDelayedMessage(7, 0, 2000);
	}

	@Override
	public void onBufferingEnd() {
		activity.handler.removeMessages(7);
		activity.hideProgress();
	}

	@Override
	public void onCompletion() {
		if (activity.huiboListView != null) {
			activity.huiboListView.onSourceChanged();
		}
	}

	@Override
	public void onTimeUpdate(int currentDuration) {

	}

	@Override
	public void onPlayerError(int errorType, int value) {

	}
}
