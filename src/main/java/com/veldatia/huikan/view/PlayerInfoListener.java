/*
 * Keeps the player's buffering flag in step with MediaPlayer's buffering start and end reports and
 * relays both events to the callback. PlaybackMonitorThread counts that flag, and the handler
 * checks it when message 3 arrives.
 */
package com.veldatia.huikan.view;

import android.media.MediaPlayer;

class PlayerInfoListener implements MediaPlayer.OnInfoListener {
	final VeldaTiaPlayer player;

	PlayerInfoListener(VeldaTiaPlayer player) {
		this.player = player;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			player.buffering = true;
			if (player.mpListener != null) {
				player.mpListener.onBufferingStart();
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			player.buffering = false;
			if (player.mpListener != null) {
				player.mpListener.onBufferingEnd();
			}
			break;
		}
		return false;
	}
}
