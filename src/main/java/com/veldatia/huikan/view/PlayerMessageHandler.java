/*
 * Runs queued player work on the thread that built the player. Message 0 retries setup, 1 replays
 * the stored url, 2 reports time 0, and 3 reports buffering ended unless buffering is active.
 */
package com.veldatia.huikan.view;

import android.os.Handler;
import android.os.Message;

class PlayerMessageHandler extends Handler {
	final VeldaTiaPlayer player;

	PlayerMessageHandler(VeldaTiaPlayer player) {
		this.player = player;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			player.initPlayer();
			break;
		case 1:
			player.play(player.url);
			break;
		case 2:
			if (player.mpListener != null) {
				player.mpListener.onTimeUpdate(0);
			}
			break;
		case 3:
			if (!player.buffering) {
				if (player.mpListener != null) {
					player.mpListener.onBufferingEnd();
				}
			}
			break;
		default:
			break;
		}
	}
}
