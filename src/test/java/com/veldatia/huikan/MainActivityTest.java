/*
 * Drives the launch screen against the local server. Covers the normal path to the replay screen
 * with the channel list loaded, the no-network dialog, the load-failure dialog with retry, and
 * falling back to the channel list stored by an earlier launch when the server is down.
 */
package com.veldatia.huikan;

import static android.view.KeyEvent.KEYCODE_ENTER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.veldatia.huikan.host.StandInServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URI;

public class MainActivityTest extends AppTestBase {

	/**
	 * Text of the message view in the most recent dialog; both error dialogs are read through it.
	 */
	static String dialogMessage() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg)).getText().toString();
	}

	@Test
	@Config(qualifiers = "+xhdpi")
	public void splashLoadsChannelsAndOpensReplayScreenAfterThreeSeconds() {
		long start = SystemClock.uptimeMillis();
		MainActivity activity = startMain();
		assertEquals(activity.getResources().getDimension(R.dimen.text_small),
				((TextView) activity.findViewById(R.id.main_disclaimer)).getTextSize(), 0.5);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_disclaimer).getVisibility());
		assertTrue(host.waitUntil(() -> activity.progressBar.getVisibility() == View.VISIBLE));
		assertTrue(waitAdvancing(() -> host.front() instanceof PlayHuiboActivity));
		// The launch screen must have waited about three seconds; 2900 ms allows 100 ms of slack
		// below 3000.
		assertTrue(SystemClock.uptimeMillis() - start >= 2900);
		assertTrue(activity.isDestroyed());
		assertEquals(4, AppConfig.channelList.size());
		assertEquals("新闻频道", AppConfig.channelList.get(0).getName());
		assertEquals("movie", AppConfig.channelList.get(1).getKey());
	}

	@Test
	public void noNetworkShowsDialogWhoseOkClosesTheApp() {
		// With no active network, the launch screen shows its dialog, and confirming it finishes
		// the activity.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		MainActivity activity = startMain();
		assertTrue(host.waitUntil(() -> ShadowDialog.getLatestDialog() != null));
		assertEquals("网络连接失败，请检查网络设置", dialogMessage());
		host.key(KEYCODE_ENTER);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noChannelsShowsDialogWhoseRetryLoadsAgain() throws Exception {
		server.stop();
		startMain();
		assertTrue(host.waitUntil(() -> ShadowDialog.getLatestDialog() != null));
		assertEquals("获取数据失败，请重试", dialogMessage());
		// Starts a new server on the port of the stopped one, so the retry finds the same URLs the
		// app already holds.
		server = new StandInServer(URI.create(server.getBase()).getPort(), data, new File("src/main/res/values/strings.xml"));
		host.key(KEYCODE_ENTER);
		assertTrue(waitAdvancing(() -> host.front() instanceof PlayHuiboActivity));
	}

	@Test
	public void storedChannelListIsUsedWhenServerIsDown() {
		startMain();
		assertTrue(host.waitUntil(() -> AppConfig.channelList != null));
		server.stop();
		// Clearing the in-memory list forces the second launch to load again; with the server
		// stopped, the list can only come from what the first launch stored.
		AppConfig.channelList = null;
		startMain();
		assertTrue(host.waitUntil(() -> AppConfig.channelList != null));
		assertEquals("少儿频道", AppConfig.channelList.get(3).getName());
	}
}
