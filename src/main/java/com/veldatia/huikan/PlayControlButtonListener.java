/*
 * Passes play and pause events from the control view to the activity's player, resuming or pausing
 * it and hiding or showing the pause icon to match.
 */
package com.veldatia.huikan;

import android.view.View;

import com.veldatia.huikan.view.PlayControlListener;

class PlayControlButtonListener implements PlayControlListener {
	final PlayHuiboActivity activity;

	PlayControlButtonListener(PlayHuiboActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPlay() {
		activity.player.resume();
		activity.pauseIcon.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onPause() {
		activity.player.pause();
		activity.pauseIcon.setVisibility(View.VISIBLE);
	}
}
