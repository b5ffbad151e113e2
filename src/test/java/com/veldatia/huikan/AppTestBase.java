package com.veldatia.huikan;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.veldatia.huikan.host.AppHost;
import com.veldatia.huikan.host.RefillingMediaPlayer;
import com.veldatia.huikan.host.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/** Starts the stand-in server and the host for each test, with the app's settings pointed at it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w960dp-h540dp-land", shadows = RefillingMediaPlayer.class)
public abstract class AppTestBase {
	protected StandInServer server;
	protected AppHost host;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected File data;

	private TimeZone zone;

	/**
	 * Serves a copy of stubs/data whose update is not newer than the app, in a time zone where it
	 * is now about noon, so that the morning's programmes have aired.
	 */
	@Before
	public void startServer() throws Exception {
		zone = TimeZone.getDefault();
		int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - hour)));
		data = folder.newFolder("data");
		Path stubData = Paths.get("stubs/data");
		try (Stream<Path> paths = Files.walk(stubData)) {
			for (Path path : (Iterable<Path>) paths.skip(1)::iterator) {
				Files.copy(path, data.toPath().resolve(stubData.relativize(path)));
			}
		}
		setServerVersion(1);
		server = startServer(data);
		AppConfig.channelList = null;
		host = new AppHost();
	}

	protected void setServerVersion(int versionCode) throws Exception {
		File update = new File(data, "update.json");
		String json = new String(Files.readAllBytes(new File("stubs/data/update.json").toPath()), StandardCharsets.UTF_8);
		Files.write(update.toPath(), json.replaceAll("\"versionCode\": \\d+", "\"versionCode\": " + versionCode)
				.getBytes(StandardCharsets.UTF_8));
	}

	protected StandInServer startServer(File data) throws Exception {
		StandInServer started = new StandInServer(0, data, new File("src/main/res/values/strings.xml"));
		AppHost.pointAt(started.getBase());
		return started;
	}

	@After
	public void stopServer() {
		server.stop();
		TimeZone.setDefault(zone);
	}

	/** Starts the app and waits until the replay screen plays. */
	protected PlayHuiboActivity startReplay() {
		startMain();
		waitAdvancing(() -> host.front() instanceof PlayHuiboActivity && ((PlayHuiboActivity) host.front()).player.getCurrentTime() > 0);
		return (PlayHuiboActivity) host.front();
	}

	/** Waits until the condition holds, letting a tenth of a second more pass on the main looper each step. */
	protected boolean waitAdvancing(BooleanSupplier condition) {
		return host.waitUntil(() -> {
			host.advance(100);
			return condition.getAsBoolean();
		});
	}

	/** Types a channel number and waits until that channel's media (by its key) plays. */
	protected void switchChannel(PlayHuiboActivity activity, int digitKey, String key) {
		keys(digitKey);
		host.advance(2000);
		assertTrue(host.waitUntil(() -> activity.playUrl.contains("/" + key + "/")));
	}

	/** Presses BACK until neither the control bar nor the loading spinner shows. */
	protected void clearScreen(PlayHuiboActivity activity) {
		View progress = activity.findViewById(R.id.a_playhuibo_progress);
		while (activity.controlView.getVisibility() == View.VISIBLE || progress.getVisibility() == View.VISIBLE) {
			keys(KeyEvent.KEYCODE_BACK);
		}
	}

	protected void keys(int... codes) {
		for (int code : codes) {
			host.key(code);
			host.advance(50);
		}
	}

	protected MainActivity startMain() {
		host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		return (MainActivity) host.front();
	}
}
