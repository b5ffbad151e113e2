/*
 * Drives the replay screen with key presses, taps and simulated time. Covers what plays first,
 * browsing the replay list, seeking, moving on when a programme or segment ends, recovering from
 * stalls and bad sources, the settings panel, the back dialog, channel digits and the live-app
 * row. Each test starts from startReplay, so the first channel's first programme is already
 * playing. Results are read from the activity's playUrl, player position, view visibility, dialogs
 * and recorded toasts. Expected URLs are built from the server base, the channel key, and today's
 * local start and end times in epoch seconds.
 */
package com.veldatia.huikan;

import static android.view.KeyEvent.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldatia.huikan.net.FileUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;

public class PlayHuiboActivityTest extends AppTestBase {

	/**
	 * Epoch seconds of today at the given minutes after local midnight; Calendar rolls minutes
	 * above 59 into hours, so 120 gives 02:00 and 480 gives 08:00.
	 */
	static long todayAt(int minutes) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, minutes);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis() / 1000;
	}

	/** Today's recording of a channel from one time to another, in minutes since midnight. */
	String recording(String key, int from, int to) {
		// For example, key news from 0 to 30 gives base/media/news/ followed by midnight's
		// seconds, a dash, midnight plus 1800, and .ts.
		return server.getBase() + "/media/" + key + "/" + todayAt(from) + "-" + todayAt(to) + ".ts";
	}

	/** The replay API's five-minute segment from that time. */
	String segment(String key, int minutes) {
		// A segment starting at minute 35 covers minutes 35 to 40.
		return recording(key, minutes, minutes + 5);
	}

	static String text(PlayHuiboActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void entryPlaysTodaysFirstProgrammeOfTheFirstChannel() {
		PlayHuiboActivity activity = startReplay();
		// The first channel's first programme runs from midnight to 00:30, and its whole recording
		// is a single URL.
		assertEquals(recording("news", 0, 30), activity.playUrl);
		assertEquals("新闻频道", text(activity, R.id.p_huiboinfo_name));
		assertEquals("1", text(activity, R.id.p_huiboinfo_num));
		assertEquals("正在播放：午夜新闻", text(activity, R.id.p_huiboinfo_playnow));
		assertEquals("即将播放：世界周刊", text(activity, R.id.p_huiboinfo_playnext));
	}

	@Test
	public void replayListBrowsesAnotherChannelAndPlaysItsProgramme() {
		PlayHuiboActivity activity = startReplay();
		clearScreen(activity);
		keys(KEYCODE_DPAD_LEFT);
		assertEquals(View.VISIBLE, activity.huiboListView.getVisibility());
		ListView programmes = activity.findViewById(R.id.p_huibolist_epg);
		keys(KEYCODE_DPAD_DOWN);
		// Waits until the programme column of the browsed channel has filled with its eight rows.
		assertTrue(waitAdvancing(() -> programmes.getAdapter().getCount() == 8));
		// Moves into the programme column, goes down to its second row and plays it. The list
		// closes, index 1 stays selected, and the movie channel plays in five-minute segments,
		// here the one that starts at minute 120.
		keys(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN, KEYCODE_ENTER);
		assertEquals(View.INVISIBLE, activity.huiboListView.getVisibility());
		assertEquals(1, ((ProgramAdapter) programmes.getAdapter()).selectedIndex);
		assertTrue(host.waitUntil(() -> segment("movie", 120).equals(activity.playUrl)));
	}

	@Test
	public void emptyProgrammeColumnShowsItsMessage() {
		PlayHuiboActivity activity = startReplay();
		// Stopping the server before the list opens makes the programme load fail, so the column
		// shows its message instead of rows.
		server.stop();
		clearScreen(activity);
		keys(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_DOWN);
		View message = activity.findViewById(R.id.p_huibolist_epg_msg);
		assertTrue(waitAdvancing(() -> message.getVisibility() == View.VISIBLE));
		keys(KEYCODE_BACK);
		assertEquals(View.INVISIBLE, activity.huiboListView.getVisibility());
	}

	@Test
	public void controlBarSeeksWithinTheSource() {
		PlayHuiboActivity activity = startReplay();
		clearScreen(activity);
		keys(KEYCODE_DPAD_DOWN);
		assertEquals(View.VISIBLE, activity.controlView.getVisibility());
		host.waitUntil(() -> text(activity, R.id.p_huiboinfo_duration).endsWith("00:30:00"));
		// Starting from position 0 in the 30-minute programme, 46 right presses and ENTER are
		// expected to land at 1620 seconds, which is minute 27. The URL stays the same because the
		// seek happens inside one recording.
		for (int i = 0; i < 46; i++) {
			host.key(KEYCODE_DPAD_RIGHT);
		}
		host.key(KEYCODE_ENTER);
		host.advance(100);
		assertEquals(recording("news", 0, 30), activity.playUrl);
		assertEquals(1620, activity.player.getCurrentTime(), 2);
		// One more second lets the loading spinner hide after the seek.
		host.advance(1000);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.a_playhuibo_progress).getVisibility());
	}

	@Test
	public void touchOnProgressBarSeeksAcrossSources() {
		PlayHuiboActivity activity = startReplay();
		switchChannel(activity, KEYCODE_2, "movie");
		assertTrue(host.waitUntil(() -> activity.player.getTotalDuration() > 0));
		host.waitUntil(() -> activity.controlView.getVisibility() == View.VISIBLE && text(activity, R.id.p_huiboinfo_duration).endsWith("02:00:00"));
		View bar = activity.findViewById(R.id.p_huiboinfo_playstate);
		int[] at = new int[2];
		bar.getLocationOnScreen(at);
		// Taps 30% along the progress bar. In the two-hour movie that is minute 36, which is one
		// minute into the segment from 35 to 40, hence a position of about 60 seconds.
		host.tap(at[0] + bar.getWidth() * 0.3f, at[1] + bar.getHeight() / 2f);
		assertTrue(host.waitUntil(() -> segment("movie", 35).equals(activity.playUrl) && activity.player.getCurrentTime() > 0));
		assertEquals(60, activity.player.getCurrentTime(), 2);
	}

	@Test
	public void endedProgrammeIsFollowedByTheNextAndEndedSegmentByTheNext() {
		PlayHuiboActivity activity = startReplay();
		// Advances 30 minutes, the whole first programme, so the next one, from 00:30 to 02:00, is
		// loaded and named as now playing.
		host.advance(1_800_000);
		assertTrue(host.waitUntil(() -> recording("news", 30, 120).equals(activity.playUrl)));
		assertTrue(host.waitUntil(() -> "正在播放：世界周刊".equals(text(activity, R.id.p_huiboinfo_playnow))));
		switchChannel(activity, KEYCODE_2, "movie");
		// Five minutes ends the movie channel's first segment, so the segment from minute 5
		// follows.
		host.advance(300_000);
		assertTrue(host.waitUntil(() -> segment("movie", 5).equals(activity.playUrl)));
	}

	@Test
	public void stalledSourceIsReconnectedAtItsPosition() throws Exception {
		PlayHuiboActivity activity = startReplay();
		host.advance(120_000);
		// Sleeps in real time until the activity queues message 5 on its handler, checking up to
		// 100 times, then lets one second run so that message is handled.
		for (int i = 0; i < 100 && !activity.handler.hasMessages(5); i++) {
			Thread.sleep(100);
		}
		host.advance(1000);
		assertEquals(recording("news", 0, 30), activity.playUrl);
		// Reconnecting keeps the same URL and resumes at or after the two minutes already played.
		assertTrue(activity.player.getCurrentTime() >= 120);
	}

	@Test
	public void unreachableSourceIsSkipped() {
		PlayHuiboActivity activity = startReplay();
		switchChannel(activity, KEYCODE_3, "sports");
		clearScreen(activity);
		// As after two stalls earlier on: the third checks the source.
		activity.stallCount = 2;
		// Opens the list and plays a programme from it. The recording from 00:20 to 03:00 is set
		// first, then play moves on to the one from 03:00 to 08:00 and the skip toast appears.
		keys(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN, KEYCODE_ENTER);
		assertTrue(host.waitUntil(() -> recording("sports", 20, 180).equals(activity.playUrl)));
		assertTrue(host.waitUntil(() -> recording("sports", 180, 480).equals(activity.playUrl)));
		assertTrue(host.toasts.contains("检测到该段源无效，正在为你跳过"));
	}

	@Test
	public void fillerSourceSwitchesBackToTheOtherListFormat() {
		PlayHuiboActivity activity = startReplay();
		// MENU and ENTER choose the source row; on the first channel this shows the switching
		// toast and then plays the same recording again.
		keys(KEYCODE_MENU, KEYCODE_ENTER);
		assertTrue(host.waitUntil(() -> host.toasts.contains("当前源无法播放，正在为你切换源")));
		assertTrue(host.waitUntil(() -> recording("news", 0, 30).equals(activity.playUrl) && activity.player.getCurrentTime() > 0));
	}

	@Test
	public void settingsShowRowsSetVolumeAndClose() {
		PlayHuiboActivity activity = startReplay();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		keys(KEYCODE_MENU);
		assertEquals(View.VISIBLE, activity.settingView.getVisibility());
		ListView values = activity.findViewById(R.id.p_playsetting_value);
		// The value column of the settings panel has five rows.
		assertEquals(5, values.getAdapter().getCount());
		// After moving down a row and right twice, the volume key sets music volume to 3 and shows
		// it in a toast; MUTE then sets it to 0 with its own toast.
		keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_VOLUME_UP);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("音量：3", host.toasts.get(host.toasts.size() - 1));
		keys(KEYCODE_MUTE);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("静音", host.toasts.get(host.toasts.size() - 1));
		keys(KEYCODE_MENU);
		assertEquals(View.INVISIBLE, activity.settingView.getVisibility());
	}

	@Test
	public void sourceRowSaysAnXmlOnlyProgrammeHasOneSource() {
		PlayHuiboActivity activity = startReplay();
		switchChannel(activity, KEYCODE_2, "movie");
		// The movie channel's programmes come from the XML list, so the source row reports that
		// there is only one source.
		keys(KEYCODE_MENU, KEYCODE_ENTER);
		assertEquals("该节目只有一个源", host.toasts.get(host.toasts.size() - 1));
	}

	@Test
	public void backAsksExitOrPauseAndPauseResumes() {
		PlayHuiboActivity activity = startReplay();
		clearScreen(activity);
		keys(KEYCODE_BACK);
		assertEquals("退出播放还是暂停?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg)).getText());
		// RIGHT moves to the dialog's pause button. While paused, the player reports no position
		// and the pause icon shows; ENTER resumes, and BACK then ENTER finishes the activity.
		keys(KEYCODE_DPAD_RIGHT, KEYCODE_ENTER);
		assertEquals(View.VISIBLE, activity.pauseIcon.getVisibility());
		assertFalse(activity.player.getCurrentTime() > 0);
		keys(KEYCODE_ENTER);
		assertEquals(View.INVISIBLE, activity.pauseIcon.getVisibility());
		assertTrue(activity.player.getCurrentTime() > 0);
		keys(KEYCODE_BACK, KEYCODE_ENTER);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void digitKeysSwitchToThatChannel() {
		PlayHuiboActivity activity = startReplay();
		TextView number = activity.findViewById(R.id.a_playhuibo_num);
		// The digit appears in the number overlay at once. After two seconds the overlay hides and
		// channel 2 starts from its first five-minute segment.
		host.key(KEYCODE_2);
		assertEquals("2", number.getText().toString());
		assertEquals(View.VISIBLE, number.getVisibility());
		host.advance(2000);
		assertEquals(View.INVISIBLE, number.getVisibility());
		assertTrue(host.waitUntil(() -> segment("movie", 0).equals(activity.playUrl)));
		assertEquals("电影频道", text(activity, R.id.p_huiboinfo_name));
		assertEquals("正在播放：午夜影院", text(activity, R.id.p_huiboinfo_playnow));
	}

	@Test
	public void channelWhoseListCannotBeLoadedEndsTheLoadingAndSaysSo() {
		PlayHuiboActivity activity = startReplay();
		server.stop();
		// With the server stopped, channel 4's list cannot load. The no-source toast appears, and
		// three more seconds later the spinner is hidden.
		host.key(KEYCODE_4);
		host.advance(2000);
		assertTrue(host.waitUntil(() -> host.toasts.contains("该节目暂无播放源")));
		host.advance(3000);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.a_playhuibo_progress).getVisibility());
	}

	@Test
	public void controlBarButtonsPauseAndPlay() {
		PlayHuiboActivity activity = startReplay();
		// Clicking the menu button pauses and the OK button resumes, and the pause icon follows
		// each change.
		activity.findViewById(R.id.p_huiboinfo_menu_tv).performClick();
		assertFalse(activity.player.getCurrentTime() > 0);
		assertEquals(View.VISIBLE, activity.pauseIcon.getVisibility());
		activity.findViewById(R.id.p_huiboinfo_ok_tv).performClick();
		assertTrue(activity.player.getCurrentTime() > 0);
		assertEquals(View.INVISIBLE, activity.pauseIcon.getVisibility());
	}

	@Test
	public void liveAppOpensOrIsComingSoonOrIsDownloadedAndInstalled() {
		PlayHuiboActivity activity = startReplay();
		// The live-app row has three outcomes. With no download URL it shows a coming-soon toast.
		// With a URL it files a download request into the app directory and, on completion, asks
		// to install the file. With the live package installed it opens that package's activity.
		SettingViewListener listener = new SettingViewListener(activity);
		listener.onSwitchSource();
		host.advance(100);
		assertEquals("云直播即将上线，敬请期待", host.toasts.get(host.toasts.size() - 1));

		AppConfig.downloadUrl = server.getBase() + "/files/live.apk";
		listener.onSwitchSource();
		DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		assertTrue(host.waitUntil(() -> shadowOf(downloads).getRequestCount() == 1));
		// The file name is the URL's last part with .apk added, so live.apk becomes live.apk.apk.
		Uri apk = Uri.fromFile(new File(FileUtil.getAppDir(), "live.apk.apk"));
		assertEquals(apk, shadowOf(shadowOf(downloads).getRequest(AppConfig.downloadId)).getDestination());
		assertTrue(host.toasts.contains("开始在后台下载云直播"));
		// Broadcasts completion for the download id the app recorded, which leads to the install
		// intent.
		activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, AppConfig.downloadId));
		host.advance(100);
		Intent install = host.asked.get(0);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk, install.getData());

		PackageInfo live = new PackageInfo();
		live.packageName = "com.veldatia";
		shadowOf(activity.getPackageManager()).installPackage(live);
		listener.onSwitchSource();
		host.advance(100);
		assertEquals("com.veldatia.VeldaTiaActivity", host.asked.get(1).getComponent().getClassName());
		// Resets the static URL so later tests again see no download URL.
		AppConfig.downloadUrl = "";
	}
}
