/*
 * Forwards MediaPlayer errors, with their what and extra codes, to the player's callback.
 */
package com.veldatia.huikan.view;

import android.media.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
	final VeldaTiaPlayer player;

	PlayerErrorListener(VeldaTiaPlayer player) {
		this.player = player;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (player.mpListener != null) {
			player.mpListener.onPlayerError(what, extra);
		}
		// Returning true marks the error as handled, so MediaPlayer does not also call the
		// completion listener.
		return true;

	}
}
