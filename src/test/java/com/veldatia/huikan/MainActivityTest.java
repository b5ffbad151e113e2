package com.veldatia.huikan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

	@Test
	public void splashShowsDisclaimerAndProgress() {
		MainActivity activity = startMain();
		View progress = activity.findViewById(R.id.main_progress);
		assertTrue(host.waitUntil(() -> progress.getVisibility() == View.VISIBLE));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_disclaimer).getVisibility());
	}

	@Test
	public void loadsChannelListFromServerThenOpensReplayScreen() {
		startMain();
		assertTrue(host.waitUntil(() -> AppConfig.channelList != null));
		assertEquals(4, AppConfig.channelList.size());
		assertEquals("新闻频道", AppConfig.channelList.get(0).getName());
		assertEquals(101, AppConfig.channelList.get(0).getQuality());
		assertEquals("movie", AppConfig.channelList.get(1).getImageUrl());
		assertTrue(host.waitUntil(() -> {
			host.advance(100);
			return host.front() instanceof PlayHuiboActivity;
		}));
	}

	@Test
	public void storedChannelListIsUsedWhenServerIsDown() {
		startMain();
		assertTrue(host.waitUntil(() -> AppConfig.channelList != null));
		server.stop();
		AppConfig.channelList = null;
		startMain();
		assertTrue(host.waitUntil(() -> AppConfig.channelList != null));
		assertEquals("少儿频道", AppConfig.channelList.get(3).getName());
	}
}
