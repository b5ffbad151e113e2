/*
 * Unit tests for PlayHuiboListView.seekToTime across a list of sources of given lengths in
 * seconds. Each test builds the list with listWithSources and checks the callbacks in the order
 * they arrive. A seek inside the source already playing is expected to select a position; a seek
 * into another source is expected to play that source at an offset. Positions are checked in
 * milliseconds.
 */
package com.veldatia.huikan.view;

import static org.junit.Assert.assertEquals;

import com.veldatia.huikan.model.ProgramGroup;
import com.veldatia.huikan.model.ScoreItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayHuiboListViewTest {
	/**
	 * Records each onPlayAt and onSelect call as text, in arrival order; the other callbacks
	 * record nothing.
	 */
	final List<String> calls = new ArrayList<String>();

	/**
	 * Sets playInfo directly to a group with one item per duration, each with the url "s" plus its
	 * duration, then installs the recording callback.
	 */
	PlayHuiboListView listWithSources(double... durations) {
		PlayHuiboListView view = new PlayHuiboListView(RuntimeEnvironment.getApplication(), null);
		view.playInfo = new ProgramGroup();
		for (double duration : durations) {
			ScoreItem item = new ScoreItem();
			item.setUrl("s" + duration);
			item.setDuration(duration);
			view.playInfo.addItem(item);
		}
		view.setOnMyKeyListener(new PlayHuiboCallback() {
			public void onPlay(ProgramGroup group, int index) {
			}

			public void onPlayAt(ProgramGroup group, int groupIndex, int position) {
				calls.add("playAt " + groupIndex + " " + position);
			}

			public void onMessage(String message) {
			}

			public void onStart() {
			}

			public void onStop() {
			}

			public void onSelect(int position) {
				calls.add("select " + position);
			}
		});
		return view;
	}

	@Test
	public void seekFindsTheSourceAndTheOffsetWithinIt() {
		// Seeking to 1000 s passes the 600 s first source, so it plays source 1 at 400 s. Then
		// 1200 s is 600 s into that same source, so it only selects. Then 100 s goes back to
		// source 0 at 100 s.
		PlayHuiboListView view = listWithSources(600, 900);
		view.seekToTime(1000);
		view.seekToTime(1200);
		view.seekToTime(100);
		assertEquals(List.of("playAt 1 400000", "select 600000", "playAt 0 100000"), calls);
		assertEquals(0, view.sourceIndex);
	}

	@Test
	public void seekInASingleSourceSelectsThePosition() {
		// With one source, 12.5 s stays in the current source and is selected as 12500 ms.
		listWithSources(300).seekToTime(12.5);
		assertEquals(List.of("select 12500"), calls);
	}
}
