package com.veldatia.huikan;

import android.content.Intent;
import android.view.KeyEvent;

import com.veldatia.huikan.host.AppHost;
import com.veldatia.huikan.host.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Starts the stand-in server and the host for each test, with the app's settings pointed at it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public abstract class AppTestBase {
	protected StandInServer server;
	protected AppHost host;

	@Before
	public void startServer() throws Exception {
		server = startServer(new File("stubs/data"));
		AppConfig.channelList = null;
		host = new AppHost();
	}

	protected StandInServer startServer(File data) throws Exception {
		StandInServer started = new StandInServer(0, data, new File("src/main/res/values/strings.xml"));
		AppHost.pointAt(started.getBase());
		return started;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Starts the app and waits until the replay screen plays, then closes the update dialog. */
	protected PlayHuiboActivity startReplay() {
		startMain();
		host.waitUntil(() -> {
			host.advance(100);
			return host.front() instanceof PlayHuiboActivity && ((PlayHuiboActivity) host.front()).player.getDuration() > 0
					&& ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
		});
		host.key(KeyEvent.KEYCODE_BACK);
		return (PlayHuiboActivity) host.front();
	}

	protected MainActivity startMain() {
		host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		return (MainActivity) host.front();
	}
}
