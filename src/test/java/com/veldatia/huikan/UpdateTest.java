/*
 * Checks the update row of the settings panel against the update file the server serves. With the
 * server's version at 1 the app says it is already newest. With version 2 it offers the update and
 * downloads the APK, and the saved file must match the server's file byte for byte.
 */
package com.veldatia.huikan;

import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_ENTER;
import static android.view.KeyEvent.KEYCODE_MENU;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class UpdateTest extends AppTestBase {

	@Test
	public void settingsRowChecksAndSaysAlreadyNewest() {
		startReplay();
		// MENU, two downs and ENTER pick the third settings row, the update check.
		keys(KEYCODE_MENU, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_ENTER);
		assertTrue(host.waitUntil(() -> host.toasts.size() >= 2));
		assertEquals(Arrays.asList("正在后台检测更新", "哎呦，不错哦！已经是最新版了！"), host.toasts);
	}

	@Test
	public void newerVersionIsOfferedAndDownloaded() throws Exception {
		startReplay();
		setServerVersion(2);
		keys(KEYCODE_MENU, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_ENTER);
		assertTrue(host.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		host.key(KEYCODE_ENTER);
		assertTrue(host.waitUntil(() -> host.toasts.size() >= 3));
		assertEquals("开始后台下载更新软件", host.toasts.get(1));
		// The third toast ends with the saved file's path after a fixed prefix, which is cut off
		// here.
		String path = host.toasts.get(2).substring("下载完成：".length());
		assertArrayEquals(Files.readAllBytes(new File(data, "files/huikan-1.1.apk").toPath()),
				Files.readAllBytes(new File(path).toPath()));
		assertTrue(!dialog.isShowing());
	}
}
