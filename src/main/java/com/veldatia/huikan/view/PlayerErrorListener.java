package com.veldatia.huikan.view;

import android.media.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
	final VeldaTiaPlayer player;

	PlayerErrorListener(VeldaTiaPlayer player) {
		this.player = player;
	}

	@Override
	public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
		if (player.mpListener != null) {
			player.mpListener.onPlayerError(arg1, arg2);
		}
		return true;

	}
}
