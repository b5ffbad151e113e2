package com.veldatia.huikan.host;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Part of the decoder stand-in (see AppHost): like a network decoder, it refills its buffer after
 * a seek, reporting MEDIA_INFO_BUFFERING_START to the app's info listener at once and
 * MEDIA_INFO_BUFFERING_END a moment later.
 */
@Implements(MediaPlayer.class)
public class RefillingMediaPlayer extends ShadowMediaPlayer {
	static final int REFILL_MILLIS = 300;

	@Implementation
	@Override
	protected void seekTo(int millis) {
		super.seekTo(millis);
		invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
		postEventDelayed((player, shadow) -> shadow.invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0), REFILL_MILLIS);
	}
}
