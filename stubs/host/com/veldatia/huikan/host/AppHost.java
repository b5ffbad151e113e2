package com.veldatia.huikan.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.veldatia.huikan.AppConfig;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for the TV box that hosts the app: Robolectric plays the Android system. It starts
 * MainActivity, runs the main looper in real time, starts the activities the app asks for and
 * finishes those it ends, creates the player's surface, gives MediaPlayer a decoder stand-in
 * (each media URL plays for the length its server gives, an unreachable one never prepares, a seek
 * buffers a moment: RefillingMediaPlayer), reads
 * remote keys from standard input, one a line (LEFT RIGHT UP DOWN ENTER OK BACK MENU, 0-9,
 * VOLUME_UP VOLUME_DOWN MUTE, "tap X Y", "wait S"), dispatches them to the front window and then
 * prints the screen. With the system property huikan.port (default 18080) it starts the stand-in
 * server there with the data folder huikan.data (default stubs/data), unless huikan.noServer is
 * set, and points the app's settings at it. Its working directory is the box's root (start.sh
 * gives target/box): it holds mnt/sdcard and the app's data folder, data/data/<package>, which
 * outlast a run, as a box's storage does; huikan.project names the project folder. With
 * huikan.offline the box has no network.
 */
public class AppHost {
	final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	final Set<SurfaceView> surfaces = new HashSet<SurfaceView>();
	public final List<String> toasts = new ArrayList<String>();
	public final List<Intent> asked = new ArrayList<Intent>();
	int toastsSeen = 0;
	long lastTick = System.nanoTime();

	public static void main(String[] args) throws Exception {
		int port = Integer.getInteger("huikan.port", 18080);
		File project = new File(System.getProperty("huikan.project", "."));
		StandInServer server = Boolean.getBoolean("huikan.noServer") ? null
				: new StandInServer(port, new File(System.getProperty("huikan.data", new File(project, "stubs/data").getPath())),
						new File(project, "src/main/res/values/strings.xml"));
		Result result = new JUnitCore().run(Session.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		if (server != null) {
			server.stop();
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** The host's run inside Robolectric's sandbox, on its main thread. */
	@RunWith(RobolectricTestRunner.class)
	@Config(sdk = 35, qualifiers = "zh-rCN-w960dp-h540dp-land", shadows = RefillingMediaPlayer.class)
	public static class Session {
		@Test
		public void run() throws Exception {
			pointAt("http://127.0.0.1:" + Integer.getInteger("huikan.port", 18080));
			new AppHost().serve();
		}
	}

	/** Points the app's server settings and the update service at a server, and installs the decoder. */
	public static void pointAt(String base) {
		AppConfig.dataBaseUrl = base + "/xmldata/";
		AppConfig.liveBackUrl = base + "/api/liveback.do?";
		AppConfig.epgUpdateUrl = base + "/epg.php";
		AppConfig.epgServerHost = base.substring("http://".length());
		System.setProperty("huikan.update.url", base + "/update");
		ShadowMediaPlayer.setMediaInfoProvider(AppHost::decode);
	}

	/** The decoder stand-in: a media URL plays for the length its server tells; else it never prepares. */
	static ShadowMediaPlayer.MediaInfo decode(DataSource source) {
		String url = ReflectionHelpers.getField(source, "dataSource");
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(2000);
			connection.setReadTimeout(2000);
			try {
				if (connection.getResponseCode() == 200) {
					int seconds = Integer.parseInt(connection.getHeaderField("X-Content-Duration"));
					return new ShadowMediaPlayer.MediaInfo(seconds * 1000, 200);
				}
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			// unreachable or not media: it never prepares
		}
		return new ShadowMediaPlayer.MediaInfo(0, -1);
	}

	void serve() throws Exception {
		// the box's root keeps its sdcard and the app's data folder from one start to the next
		new File("mnt/sdcard").mkdirs();
		File dataDir = new File("data/data/com.veldatia.huikan").getAbsoluteFile();
		dataDir.mkdirs();
		RuntimeEnvironment.getApplication().getApplicationInfo().dataDir = dataDir.getPath();
		if (Boolean.getBoolean("huikan.offline")) {
			shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
					.setActiveNetworkInfo(null);
		}
		final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
				for (String line; (line = in.readLine()) != null;) {
					lines.put(line.trim());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			lines.add("\0");
		});
		reader.setDaemon(true);
		reader.start();
		launch(new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(),
				"com.veldatia.huikan.MainActivity"));
		pump(300);
		print("start");
		while (!stack.isEmpty()) {
			String line = lines.poll(10, TimeUnit.MILLISECONDS);
			if (line == null) {
				tick();
			} else if (line.equals("\0")) {
				break;
			} else if (!line.isEmpty()) {
				input(line);
				print(line);
			}
		}
		System.out.println(stack.isEmpty() ? "== the app has finished" : "== end of input");
	}

	/** Handles one line of input, then lets the app run a moment. */
	public void input(String line) {
		String[] words = line.split("\\s+");
		if (words[0].equalsIgnoreCase("wait")) {
			pump((long) (Double.parseDouble(words[1]) * 1000));
			return;
		}
		if (words[0].equalsIgnoreCase("tap")) {
			tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
		} else {
			key(keyCode(words[0].toUpperCase()));
		}
		collectToasts();
		pump(300);
	}

	static int keyCode(String name) {
		switch (name) {
		case "OK":
			return KeyEvent.KEYCODE_DPAD_CENTER;
		case "MUTE":
			return KeyEvent.KEYCODE_MUTE;
		case "LEFT": case "RIGHT": case "UP": case "DOWN":
			return KeyEvent.keyCodeFromString("KEYCODE_DPAD_" + name);
		default:
			int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
			if (code == KeyEvent.KEYCODE_UNKNOWN) {
				throw new IllegalArgumentException("unknown key " + name);
			}
			return code;
		}
	}

	/** A key press as the system gives it: to the dialog in front, else to the front activity. */
	public void key(int code) {
		long now = SystemClock.uptimeMillis();
		Dialog dialog = frontDialog();
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			KeyEvent event = new KeyEvent(now, now, action, code, 0);
			if (dialog != null) {
				dialog.dispatchKeyEvent(event);
			} else if (front() != null) {
				front().dispatchKeyEvent(event);
			}
		}
	}

	public void tap(float x, float y) {
		long now = SystemClock.uptimeMillis();
		Dialog dialog = frontDialog();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
			if (dialog != null) {
				dialog.dispatchTouchEvent(event);
			} else if (front() != null) {
				front().dispatchTouchEvent(event);
			}
			event.recycle();
		}
	}

	/** Runs the app for a time in real time. */
	public void pump(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end && !stack.isEmpty()) {
			tick();
		}
	}

	/** Waits in real time, at most ten seconds, until the condition holds. */
	public boolean waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			tick();
		}
		return true;
	}

	/** Lets time pass on the main looper at once, as if it had gone by. */
	public void advance(long millis) {
		step(Duration.ofMillis(millis));
	}

	/** One step in real time. */
	void tick() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		long last = lastTick;
		lastTick = System.nanoTime();
		step(Duration.ofNanos(lastTick - last));
	}

	/** One step of the system: time passes on the main looper, activities come and go. */
	void step(Duration time) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long end = SystemClock.uptimeMillis() + time.toMillis();
		for (Duration next; !(next = looper.getNextScheduledTaskTime()).isZero() && next.toMillis() <= end;) {
			looper.runOneTask();
			collectToasts();
		}
		looper.idleFor(Duration.ofMillis(Math.max(0, end - SystemClock.uptimeMillis())));
		List<ActivityController<? extends Activity>> finishing = new ArrayList<ActivityController<? extends Activity>>();
		for (ActivityController<? extends Activity> controller : stack) {
			if (controller.get().isFinishing()) {
				finishing.add(controller);
			}
		}
		for (ActivityController<? extends Activity> controller : finishing) {
			controller.pause();
		}
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			launch(intent);
		}
		for (ActivityController<? extends Activity> controller : finishing) {
			controller.stop().destroy();
			stack.remove(controller);
		}
		if (front() != null) {
			createSurfaces(front().getWindow().getDecorView());
		}
		collectToasts();
	}

	/** Reads the toasts shown since the last look (the app reuses one toast, so look often). */
	void collectToasts() {
		List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toastsSeen < shown.size(); toastsSeen++) {
			toasts.add(texts(shown.get(toastsSeen).getView()));
		}
	}

	public void launch(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			stack.add(Robolectric.buildActivity(type, intent).setup());
			lastTick = System.nanoTime();
		} catch (Exception e) {
			asked.add(intent);
			System.out.println("== the app asked the system for: " + intent);
		}
	}

	/** The system creates each new surface, which calls its holder's callbacks. */
	void createSurfaces(View view) {
		if (view instanceof SurfaceView && surfaces.add((SurfaceView) view)) {
			ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
				callback.surfaceCreated(holder);
				callback.surfaceChanged(holder, 0, view.getWidth(), view.getHeight());
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				createSurfaces(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	public Activity front() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** The dialog in front, while its activity is there. */
	Dialog frontDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && front() != null ? dialog : null;
	}

	/** Prints what a person sees now. */
	public void print(String after) {
		StringBuilder out = new StringBuilder("---- after: " + after + "\n");
		if (front() != null) {
			View focus = front().getWindow().getDecorView().findFocus();
			out.append("activity: ").append(front().getClass().getSimpleName()).append(focus == null ? ""
					: ", focus on " + (focus.getId() == View.NO_ID ? focus.getClass().getSimpleName()
							: focus.getResources().getResourceEntryName(focus.getId()))).append('\n');
			describe(front().getWindow().getDecorView(), out);
		}
		Dialog dialog = frontDialog();
		if (dialog != null) {
			View focus = dialog.getWindow().getCurrentFocus();
			out.append("dialog: ").append(texts(dialog.getWindow().getDecorView()));
			out.append(focus instanceof TextView ? "  (focused: " + ((TextView) focus).getText() + ")" : "").append('\n');
		}
		for (String toast : toasts) {
			out.append("toast: ").append(toast).append('\n');
		}
		toasts.clear();
		System.out.print(out);
		System.out.flush();
	}

	void describe(View view, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof ListView) {
			describeList((ListView) view, out);
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			int[] at = new int[2];
			view.getLocationOnScreen(at);
			out.append("text: ").append(((TextView) view).getText()).append("  @").append(at[0] + view.getWidth() / 2)
					.append(',').append(at[1] + view.getHeight() / 2).append('\n');
		} else if (view instanceof ProgressBar) {
			ProgressBar bar = (ProgressBar) view;
			int[] at = new int[2];
			view.getLocationOnScreen(at);
			out.append(bar.isIndeterminate() ? "spinner\n" : "progress: " + bar.getProgress() + "% (target "
					+ bar.getSecondaryProgress() + "%)  @" + at[0] + "-" + (at[0] + view.getWidth()) + ","
					+ (at[1] + view.getHeight() / 2) + "\n");
		} else if (view instanceof SurfaceView) {
			describePlayer(view, out);
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null && view.getId() != View.NO_ID) {
			out.append("image: ").append(view.getResources().getResourceEntryName(view.getId())).append('\n');
		}
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** A list's rows around its cursor (>), with the rows the app highlights in yellow (*). */
	void describeList(ListView list, StringBuilder out) {
		int count = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
		int selected = list.getSelectedItemPosition();
		out.append("list ").append(list.getResources().getResourceEntryName(list.getId())).append(" (")
				.append(count).append(" rows").append(list.hasFocus() ? ", focused" : "").append("):\n");
		int first = Math.max(0, Math.min(selected, count - 8));
		for (int i = first; i < Math.min(count, first + 8); i++) {
			View row = list.getAdapter().getView(i, null, list);
			out.append(i == selected ? "  > " : "    ").append(texts(row)).append(yellow(row) ? "  *" : "").append('\n');
		}
	}

	static boolean yellow(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getCurrentTextColor() == 0xffffff00;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (yellow(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String text = texts(((ViewGroup) view).getChildAt(i));
				if (!text.isEmpty()) {
					all.append(all.length() > 0 ? " | " : "").append(text);
				}
			}
		}
		return all.toString();
	}

	static void describePlayer(View view, StringBuilder out) {
		try {
			MediaPlayer player = ReflectionHelpers.getField(view, "mediaPlayer");
			String url = ReflectionHelpers.getField(view, "url");
			if (player != null && url != null && !url.isEmpty()) {
				out.append(String.format("player: %s  at %.1f of %.1f s, %s%n", url, player.getCurrentPosition() / 1000d,
						player.getDuration() / 1000d, player.isPlaying() ? "playing" : "not playing"));
			}
		} catch (RuntimeException e) {
			// a surface that is not a player
		}
	}
}
