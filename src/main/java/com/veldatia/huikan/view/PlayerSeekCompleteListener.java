/*
 * Seek-complete callback that VeldaTiaPlayer registers on each MediaPlayer; it keeps the player
 * reference but ignores the event.
 */
package com.veldatia.huikan.view;

import android.media.MediaPlayer;

class PlayerSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

	final VeldaTiaPlayer player;

	PlayerSeekCompleteListener(VeldaTiaPlayer player) {
		this.player = player;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
	}

}
