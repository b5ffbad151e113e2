/*
 * Feeds the parsers small inline documents and checks which fields they keep and when they return
 * null. Covers the channel list, XML and JSON programme lists, video chapters and source lists.
 */
package com.veldatia.huikan.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.veldatia.huikan.AppConfig;
import com.veldatia.huikan.model.ChannelItem;
import com.veldatia.huikan.model.ProgramGroup;
import com.veldatia.huikan.model.ProgramItem;
import com.veldatia.huikan.model.ScoreItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProgramParserTest {

	@Test
	public void channelListNumbersChannelsByPositionAndKeepsWhatCameBeforeAnError() {
		// The third entry lacks keys, so parsing stops there and keeps the two items before it.
		// Numbers follow position, so B is 2 even though its id is 0, and md5 and updateTime end
		// up in AppConfig.
		List<ChannelItem> items = ProgramParser.parseBacklistJson("{\"md5\":\"abc\",\"updateTime\":42,\"content\":["
				+ "{\"name\":\"A\",\"backlist\":1,\"id\":7,\"key\":\"a\"},{\"name\":\"B\",\"backlist\":0,\"id\":0,\"key\":\"b\"},"
				+ "{\"name\":\"C\"}]}");
		assertEquals(2, items.size());
		assertEquals(2, items.get(1).getNumber());
		assertEquals(1, items.get(0).getBacklist());
		assertEquals(7, items.get(0).getId());
		assertEquals("b", items.get(1).getKey());
		assertEquals("abc", AppConfig.md5);
		assertEquals(42, AppConfig.lastUpdateTime);
		// Empty input gives null rather than an empty list.
		assertNull(ProgramParser.parseBacklistJson(""));
	}

	@Test
	public void xmlProgrammesAreReadOnlyInsideProgramsbackAndNotFromATruncatedDocument() {
		// The program outside programsback is ignored. The one inside keeps showTime, title and
		// its times as strings, and has no epg id.
		List<ProgramItem> items = ProgramParser.parseXmlPrograms("<data><program showTime=\"01:00\" title=\"out\"/>"
				+ "<programsback><program showTime=\"08:00\" title=\"早间\" url=\"u\" starttime=\"100\" endtime=\"200\"/>"
				+ "</programsback></data>");
		assertEquals(1, items.size());
		assertEquals("08:00", items.get(0).getShowTime());
		assertEquals("早间", items.get(0).getTitle());
		assertEquals("100", items.get(0).getStartTime());
		assertEquals("200", items.get(0).getEndTime());
		assertNull(items.get(0).getEpgId());
		// A document cut off in the middle of a tag gives null, not the item read before the cut.
		assertNull(ProgramParser.parseXmlPrograms("<data><programsback><program showTime=\"08:00\" title=\"早间\"/><program show"));
	}

	@Test
	public void jsonProgrammesTakeStartimeAndIdOrNullOnError() {
		// JSON items take showTime from startime and the epg id from id; one item without them
		// makes the whole result null.
		List<ProgramItem> items = ProgramParser.parseSimpleListJson("{\"list\":[{\"title\":\"T\",\"startime\":\"09:30\",\"id\":\"x_1\"}]}");
		assertEquals("09:30", items.get(0).getShowTime());
		assertEquals("x_1", items.get(0).getEpgId());
		assertNull(ProgramParser.parseSimpleListJson("{\"list\":[{\"title\":\"T\"}]}"));
	}

	@Test
	public void videoChaptersAreSortedByNameAndNeedTheTotalLength() {
		// The chapters arrive as B-2 then a-1 and come back with a-1 first. Each keeps its own
		// duration, and the group's duration comes from totalLength.
		ProgramGroup group = ProgramParser.parseVideoJson("{\"video\":{\"totalLength\":900,\"chapters\":["
				+ "{\"url\":\"http://h/B-2.ts\",\"duration\":400},{\"url\":\"http://h/a-1.ts\",\"duration\":500}]}}");
		assertEquals("http://h/a-1.ts", ((ScoreItem) group.getItems().get(0)).getUrl());
		assertEquals(400, ((ScoreItem) group.getItems().get(1)).getDuration(), 0);
		assertEquals(900, group.getDuration(), 0);
		// Without totalLength the result is null.
		assertNull(ProgramParser.parseVideoJson("{\"video\":{\"chapters\":[]}}"));
	}

	@Test
	public void sourceListKeepsServerOrderOrNullOnError() {
		// Source items keep the server's order, z before a, and invalid JSON gives null.
		ProgramGroup group = ProgramParser.parseSourceListJson("{\"srclist\":[{\"src\":\"z\",\"duration\":3},{\"src\":\"a\",\"duration\":4}]}");
		assertEquals("z", ((ScoreItem) group.getItems().get(0)).getUrl());
		assertEquals(4, ((ScoreItem) group.getItems().get(1)).getDuration(), 0);
		assertNull(ProgramParser.parseSourceListJson("not json"));
	}
}
