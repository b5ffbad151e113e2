/*
 * Checks which row each list adapter draws in yellow. The channel adapter picks its row by channel
 * number, the date adapter highlights the first row until another is chosen, and the programme
 * adapter highlights nothing until a row is chosen. Each check inflates a new row and reads the
 * colour of one text view.
 */
package com.veldatia.huikan;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldatia.huikan.model.ChannelItem;
import com.veldatia.huikan.model.DateItem;
import com.veldatia.huikan.model.ProgramItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
	/**
	 * Opaque yellow in ARGB; rows that are not highlighted are expected in opaque white,
	 * 0xffffffff.
	 */
	static final int YELLOW = 0xffffff00;
	final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Inflates the row at that position with no view to recycle, inside a throwaway parent, and
	 * returns the current text colour of the view with that id.
	 */
	static int colour(BaseAdapter adapter, int position, int id) {
		View row = adapter.getView(position, null, new FrameLayout(RuntimeEnvironment.getApplication()));
		return ((TextView) row.findViewById(id)).getCurrentTextColor();
	}

	@Test
	public void channelHighlightFollowsTheChannelNumber() {
		ChannelItem first = new ChannelItem();
		first.setNumber(5);
		ChannelItem second = new ChannelItem();
		second.setNumber(9);
		List<ChannelItem> channels = Arrays.asList(first, second);
		// The channel at position 1, numbered 9, is drawn yellow. After the swap it sits at
		// position 0 and is still yellow, while number 5 at position 1 turns white, so the
		// highlight goes with the number and not the index.
		ChannelAdapter adapter = new ChannelAdapter(context, channels, 1);
		assertEquals(YELLOW, colour(adapter, 1, R.id.phlti_tv2));
		// Arrays.asList gives a fixed-size list that still permits swap, so the reorder happens in
		// place in the list that was handed to the adapter.
		Collections.swap(channels, 0, 1);
		assertEquals(YELLOW, colour(adapter, 0, R.id.phlti_tv1));
		assertEquals(0xffffffff, colour(adapter, 1, R.id.phlti_tv1));
	}

	@Test
	public void dateHighlightIsARowAndProgrammeHighlightNoneUntilChosen() {
		DateAdapter dates = new DateAdapter(context, Arrays.asList(new DateItem(), new DateItem()));
		// With no selection set, a new date adapter highlights row 0; choosing row 1 turns row 0
		// white.
		assertEquals(YELLOW, colour(dates, 0, R.id.phldi_tv1));
		dates.setSelectedIndex(1);
		assertEquals(0xffffffff, colour(dates, 0, R.id.phldi_tv1));
		// Unlike the date list, programme rows start without a highlight.
		ProgramAdapter programmes = new ProgramAdapter(context, Arrays.asList(new ProgramItem(), new ProgramItem()));
		assertEquals(0xffffffff, colour(programmes, 0, R.id.phlei_tv2));
		programmes.setSelectedIndex(1);
		assertEquals(YELLOW, colour(programmes, 1, R.id.phlei_tv2));
	}
}
