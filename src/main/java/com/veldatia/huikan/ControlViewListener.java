/*
 * Connects the control bar to the activity: its auto-hide hides the bar, and a seek progress value
 * is passed on to the replay list.
 */
package com.veldatia.huikan;

import android.view.View;

import com.veldatia.huikan.view.SeekListener;

class ControlViewListener implements SeekListener {
	final PlayHuiboActivity activity;

	ControlViewListener(PlayHuiboActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAutoHide() {
		activity.controlView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onSeek(double progress) {
			activity.huiboListView.seekToTime(progress);
	}
}
