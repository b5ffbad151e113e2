/*
 * Robolectric tests for VeldaTiaPlayer driven through ShadowMediaPlayer. player gives every data
 * source a 60 s length and the given preparation delay, and records time updates and buffering
 * ends. A surface appears only when a test calls createSurface. The tests cover play waiting for
 * that surface, release ending the MediaPlayer, and a prepare that never completes.
 */
package com.veldatia.huikan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VeldaTiaPlayerTest {
	/**
	 * Filled by the listener from player; only onTimeUpdate and onBufferingEnd add entries.
	 */
	final List<String> events = new ArrayList<String>();

	VeldaTiaPlayer player(int preparationDelay) {
		// MediaInfo takes the duration in milliseconds and the preparation delay; a negative
		// delay, as in the stall test, makes prepare never complete.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, preparationDelay));
		VeldaTiaPlayer player = new VeldaTiaPlayer(RuntimeEnvironment.getApplication(), null);
		player.setMpListener(new PlayerCallback() {
			public void onTimeUpdate(int currentTime) {
				events.add("time " + currentTime);
			}

			public void onPlayerError(int what, int extra) {
			}

			public void onBufferingStart() {
			}

			public void onBufferingEnd() {
				events.add("buffered");
			}

			public void onCompletion() {
			}
		});
		return player;
	}

	/**
	 * Calls surfaceCreated on every callback registered on the player's fake holder, as the system
	 * would when the surface exists.
	 */
	static void createSurface(VeldaTiaPlayer player) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(player).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	@Test
	public void playWaitsForTheSurfaceThenStartsPastTheFirstSecond() {
		VeldaTiaPlayer player = player(100);
		player.play("http://127.0.0.1/a.ts");
		// A full second without a surface must leave the duration at 0, so play is expected not to
		// prepare before the surface exists.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, player.getTotalDuration(), 0);
		createSurface(player);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(60, player.getTotalDuration(), 0);
		// The expected position is about 1.3 s, not 0, after only 500 ms of looper time.
		assertEquals(1.3, player.getCurrentTime(), 0.05);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// After three more seconds the only event is one buffering end; no time update is
		// reported.
		assertEquals(List.of("buffered"), events);
		player.surfaceReady = false;
	}

	@Test
	public void releaseFreesThePlayer() {
		VeldaTiaPlayer player = player(0);
		createSurface(player);
		player.play("http://127.0.0.1/a.ts");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Reads the private mediaPlayer field by reflection so its shadow state can be checked
		// after release.
		MediaPlayer media = ReflectionHelpers.getField(player, "mediaPlayer");
		player.release();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(media).getState());
		player.surfaceReady = false;
	}

	@Test
	public void aPrepareThatStallsIsRetriedThenReported() throws Exception {
		VeldaTiaPlayer player = player(-1);
		createSurface(player);
		player.play("http://127.0.0.1/stalled.ts");
		// Sleeps in real time for up to 150 × 100 ms = 15 s, idling the main looper each round,
		// until a "time 0" update is seen.
		for (int i = 0; i < 150 && !events.contains("time 0"); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(events.contains("time 0"));
		player.surfaceReady = false;
	}
}
