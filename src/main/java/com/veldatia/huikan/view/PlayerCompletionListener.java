/*
 * Relays MediaPlayer completion to VeldaTiaPlayer's callback. mpListener is read when the event
 * arrives, so a callback set later still receives it.
 */
package com.veldatia.huikan.view;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	final VeldaTiaPlayer player;

	PlayerCompletionListener(VeldaTiaPlayer player) {
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (player.mpListener != null) {
			player.mpListener.onCompletion();
		}
	}
}
