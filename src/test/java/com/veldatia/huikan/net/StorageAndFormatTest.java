/*
 * Covers encrypted storage of the channel cache, the DES helper, the thirty-day date list,
 * duration formatting, and how SelectionCursor stays within its entries.
 */
package com.veldatia.huikan.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.veldatia.huikan.model.DateItem;
import com.veldatia.huikan.model.SelectionCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageAndFormatTest {
	final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void channelCacheIsStoredEncryptedInTheAppDataFolder() throws Exception {
		// With no file yet, reading gives null. After writing, the raw bytes lack the plain text,
		// and reading returns it with a newline added at the end.
		assertNull(FileUtil.readEncryptedFile(context, "huibo_epg.txt"));
		assertTrue(FileUtil.writeEncryptedFile(context, "huibo_epg.txt", "{\"频道\":1}"));
		File file = new File(context.getApplicationInfo().dataDir, "huibo_epg.txt");
		assertFalse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("频道"));
		assertEquals("{\"频道\":1}\n", FileUtil.readEncryptedFile(context, "huibo_epg.txt"));
	}

	@Test
	public void desCipherNeedsTheSameKeyToDecrypt() throws Exception {
		File file = File.createTempFile("des", ".bin");
		assertTrue(new DesCipher("key-one!").encryptStringToFile("line1\nline2", file.getPath()));
		assertEquals("line1\nline2\n", new DesCipher("key-one!").decryptFileToString(file.getPath()));
		// A different key does not give back the text. Decrypting null gives null, and an empty
		// stream still writes successfully.
		assertNotEquals("line1\nline2\n", new DesCipher("key-two!").decryptFileToString(file.getPath()));
		assertNull(new DesCipher("k").decryptToString(null));
		assertTrue(new DesCipher("k").encryptStreamToFile(new ByteArrayInputStream(new byte[0]), file.getPath()));
	}

	@Test
	public void dateListHasThirtyDaysFromTodayBackWithTodayAndYesterdayNamed() {
		List<DateItem> days = DateUtil.getDateList(context);
		// Index 0 is today and 1 is yesterday. Index 29 is 29 days back, with title MM/dd, url
		// yyyy/MM/dd and month-day MM-dd.
		assertEquals(30, days.size());
		assertEquals("今天", days.get(0).getTitle());
		assertEquals("昨天", days.get(1).getTitle());
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -29);
		assertEquals(new SimpleDateFormat("MM/dd").format(day.getTime()), days.get(29).getTitle());
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(day.getTime()), days.get(29).getUrl());
		assertEquals(new SimpleDateFormat("MM-dd").format(day.getTime()), days.get(29).getMonthDay());
	}

	@Test
	public void durationsAreFormattedAsHoursMinutesSeconds() {
		// Fractions of a second are dropped: 0.9 gives zero, 65.9 gives 1 minute 5 seconds, and
		// 3725 gives 1 hour 2 minutes 5 seconds.
		assertEquals("00:00:00", TimeFormat.formatDuration(0.9));
		assertEquals("00:01:05", TimeFormat.formatDuration(65.9));
		assertEquals("01:02:05", TimeFormat.formatDuration(3725));
	}

	@Test
	public void selectionCursorStaysWithinItsEntries() {
		SelectionCursor cursor = new SelectionCursor();
		cursor.setEntries(new String[] { "a", "b", "c" });
		// Index 9 clamps to 2, the last of three entries, and moving past either end returns false
		// and keeps the index. -1 clamps to 0, so the next move reaches 1.
		cursor.setIndex(9);
		assertEquals(2, cursor.getIndex());
		assertFalse(cursor.moveToNext());
		assertEquals(2, cursor.getIndex());
		cursor.setIndex(-1);
		assertFalse(cursor.moveToPrevious());
		assertTrue(cursor.moveToNext());
		assertEquals(1, cursor.getIndex());
	}
}
