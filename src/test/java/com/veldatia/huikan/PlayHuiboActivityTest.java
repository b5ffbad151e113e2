package com.veldatia.huikan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

public class PlayHuiboActivityTest extends AppTestBase {

	@Test
	public void controlBarButtonsPauseAndPlay() {
		PlayHuiboActivity activity = startReplay();
		activity.findViewById(R.id.p_huiboinfo_menu_tv).performClick();
		host.advance(100);
		assertFalse(activity.player.getDuration() > 0);
		assertEquals(View.VISIBLE, activity.pauseIcon.getVisibility());
		activity.findViewById(R.id.p_huiboinfo_ok_tv).performClick();
		host.advance(100);
		assertTrue(activity.player.getDuration() > 0);
		assertEquals(View.INVISIBLE, activity.pauseIcon.getVisibility());
	}

	@Test
	public void digitKeysSwitchToThatChannel() {
		PlayHuiboActivity activity = startReplay();
		TextView number = activity.findViewById(R.id.a_playhuibo_num);
		host.key(KeyEvent.KEYCODE_3);
		assertEquals("3", number.getText().toString());
		assertEquals(View.VISIBLE, number.getVisibility());
		host.advance(2000);
		assertEquals(View.INVISIBLE, number.getVisibility());
		assertTrue(host.waitUntil(() -> activity.playUrl.contains("/media/sports/")));
		assertEquals("体育频道", ((TextView) activity.findViewById(R.id.p_huiboinfo_name)).getText().toString());
	}
}
