/*
 * Watchdog that runs once per second while the player's surface exists. It counts consecutive
 * seconds of buffering and of preparing. Past a limit, it posts through the player's handler
 * either a replay of the url or, after two retries, a time report of 0.
 */
package com.veldatia.huikan.view;

class PlaybackMonitorThread extends Thread {
	final VeldaTiaPlayer player;

	PlaybackMonitorThread(VeldaTiaPlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		while (player.surfaceReady) {
			if (player.buffering) {
				player.bufferingTicks++;
			} else {
				player.bufferingTicks = 0;
			}
			// Eleven consecutive buffering polls, about 11 s, trigger a replay. A second stall
			// also raises retryCount to 2, so message 2 follows at once.
			if (player.bufferingTicks > 10) {
				player.sendDelayedMessage(1, 0, 0);
				player.retryCount++;
				player.bufferingTicks = 0;
				player.buffering = false;
			}

			if (player.retryCount >= 2) {
				player.retryCount = 0;
				player.sendDelayedMessage(2, 0, 0);
			}

			if (player.preparing) {
				player.preparingTicks++;
			} else {
				player.preparingTicks = 0;
			}

			// Six polls still preparing, without onPrepared clearing the flag, count as one failed
			// attempt.
			if (player.preparingTicks > 5) {
				player.preparing = false;
				player.preparingTicks = 0;
				player.retryCount++;
				if (player.retryCount >= 2) {
					player.retryCount = 0;
					player.sendDelayedMessage(2, 0, 0);
				} else {
					player.sendDelayedMessage(1, 0, 0);
				}
			}

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
