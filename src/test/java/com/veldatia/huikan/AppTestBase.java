package com.veldatia.huikan;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.veldatia.huikan.host.AppHost;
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
import java.util.Calendar;
import java.util.TimeZone;

/** Starts the stand-in server and the host for each test, with the app's settings pointed at it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w960dp-h540dp-land")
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
		for (File file : new File("stubs/data").listFiles()) {
			if (file.isFile()) {
				Files.copy(file.toPath(), new File(data, file.getName()).toPath());
			}
		}
		Files.copy(new File("stubs/data/files").toPath(), new File(data, "files").toPath());
		Files.copy(new File("stubs/data/files/huikan-1.1.apk").toPath(), new File(data, "files/huikan-1.1.apk").toPath());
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
		host.waitUntil(() -> {
			host.advance(100);
			return host.front() instanceof PlayHuiboActivity && ((PlayHuiboActivity) host.front()).player.getDuration() > 0;
		});
		return (PlayHuiboActivity) host.front();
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
