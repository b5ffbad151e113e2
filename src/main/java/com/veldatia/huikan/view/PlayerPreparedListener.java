/*
 * Starts playback once MediaPlayer is prepared, clearing the preparing flag that the watchdog
 * counts, then seeks to the requested start position.
 */
package com.veldatia.huikan.view;

import android.media.MediaPlayer;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
	final VeldaTiaPlayer player;

	PlayerPreparedListener(VeldaTiaPlayer player) {
		this.player = player;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		try {
			player.preparing = false;
			player.setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
			mp.start();
			if (player.startPosition > 0) {
				mp.seekTo(player.startPosition);
				// Cleared so that a later play without playAt does not reuse it.
				player.startPosition = 0;
			} else {
				mp.seekTo(1000);// 没有指定位置时从1秒处开始
			}
			// Three seconds later, message 3 reports buffering ended unless a buffering start has
			// arrived.
			player.sendDelayedMessage(3, 0, 3000);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
