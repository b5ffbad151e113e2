/*
 * Handles the exit-or-pause dialog. Exit dismisses it and closes the player screen. Pause stops
 * playback and shows the pause icon; the back and center keys later use that icon to resume.
 */
package com.veldatia.huikan;

import android.view.View;

import com.veldatia.huikan.view.DialogButtonListener;
import com.veldatia.huikan.view.DialogHelper;

class PlayHuiboExitDialogCallback implements DialogButtonListener {
	final PlayHuiboHandler playHandler;
	
	PlayHuiboExitDialogCallback(PlayHuiboHandler playHandler) {
		this.playHandler = playHandler;
	}

	@Override
	public void onPositiveClick() {
		DialogHelper.dismiss();
		playHandler.activity.finish();
	}
	
	@Override
	public void onNegativeClick() {
		playHandler.activity.player.pause();
		playHandler.activity.pauseIcon.setVisibility(View.VISIBLE);
		DialogHelper.dismiss();
	}
}
