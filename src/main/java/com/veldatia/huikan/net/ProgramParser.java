/*
 * Turns server responses into model objects: JSON channel lists, XML and JSON program listings,
 * and JSON chapter or source lists grouped into a ProgramGroup. Each parser takes the whole
 * response as one string. parseBacklistJson also copies the list's md5 and updateTime into static
 * AppConfig fields, so those fields hold the values from the last list parsed. Apart from
 * parseBacklistJson, which keeps whatever channels it read before an error, the parsers report
 * failure by returning null. Video chapters are put in order by ChapterNameComparator through
 * sortByName.
 */
package com.veldatia.huikan.net;

import android.util.Xml;

import com.veldatia.huikan.AppConfig;
import com.veldatia.huikan.model.ChannelItem;
import com.veldatia.huikan.model.ProgramGroup;
import com.veldatia.huikan.model.ProgramItem;
import com.veldatia.huikan.model.ScoreItem;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class ProgramParser {

	public static List<ChannelItem> parseBacklistJson(String jsonData) {
		List<ChannelItem> items = null;
		// Null or empty input gives null rather than an empty list; otherwise a list is always
		// returned, holding only the channels read before any error.
		if (null != jsonData && !"".equals(jsonData)) {
			items = new ArrayList<ChannelItem>();
			try {
				JSONObject jsonOBJ = new JSONObject(jsonData);
				JSONArray mainJsons = jsonOBJ.getJSONArray("content");
				// These keys are read before the loop, so a missing md5 or updateTime gives an
				// empty list, and a missing updateTime still leaves the new md5 in AppConfig.
				AppConfig.md5 = jsonOBJ.getString("md5");
				AppConfig.lastUpdateTime = jsonOBJ.getLong("updateTime");
				for (int i = 0; i < mainJsons.length(); i++) {
					ChannelItem item = new ChannelItem();
					JSONObject jsonObject = mainJsons.getJSONObject(i);
					item.setName(jsonObject.getString("name"));
					item.setBacklist(jsonObject.getInt("backlist"));
					item.setId(jsonObject.getInt("id"));
					item.setKey(jsonObject.getString("key"));
					// Number is the 1-based position in the array, so the third entry gets 3
					// whatever the JSON holds.
					item.setNumber(i + 1);
					items.add(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return items;
	}

	/**
	 * Sorts in place by lowercased URL under the Chinese collator; errors are printed and the
	 * list stays as it was.
	 */
	public static void sortByName(List<ScoreItem> chapters) {
		try {
			Collator collator = Collator.getInstance(Locale.CHINA);
			Collections.sort(chapters, new ChapterNameComparator(collator));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collects program elements only while inside a programsback element and ignores any program
	 * outside it. A missing attribute leaves that field null, and any parse error makes the result
	 * null.
	 */
	public static List<ProgramItem> parseXmlPrograms(String xmlString) {
		List<ProgramItem> programes = null;
		String nodeName = "";
		boolean inProgramsEle = false;
		boolean parseStoped = false;
		ProgramItem programItem = null;
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		InputStream inputStream = null;
		try {
			// The string is encoded with the platform default charset while the parser is told
			// AppConfig.charset, so the two must agree for non-ASCII text to survive.
			inputStream = new ByteArrayInputStream(xmlString.getBytes());
			parser.setInput(inputStream, AppConfig.charset); // 设置输入流 并指明编码方式
			int eventType = parser.getEventType();
			while (!parseStoped) {
				try {
					// getName is null for text and document events; the equals calls below are
					// made on literals, so a null name matches nothing.
					nodeName = parser.getName();
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.END_DOCUMENT:
						parseStoped = true;
						break;
					case XmlPullParser.START_TAG:
						if ("data".equals(nodeName)) {
							// A data start tag always makes a fresh list, while programsback
							// creates one only if none exists, so a document with no data element
							// still yields a list.
							programes = new ArrayList<ProgramItem>();
						} else if ("programsback".equals(nodeName)) {
							if (null == programes) {
								programes = new ArrayList<ProgramItem>();
							}
							inProgramsEle = true;
						} else if ("program".equals(nodeName) && inProgramsEle) {
							programItem = new ProgramItem();
							programItem.setShowTime(parser.getAttributeValue(
									null, "showTime"));
							programItem.setTitle(parser.getAttributeValue(null,
									"title"));
							programItem.setUrl(parser.getAttributeValue(null,
									"url"));
							programItem.setStartTime(parser.getAttributeValue(
									null, "starttime"));
							programItem.setEndTime(parser
									.getAttributeValue(null, "endtime"));
						}
						break;
					case XmlPullParser.END_TAG:
						if ("data".equals(nodeName)) {
							// Parsing stops at the first closing data tag, before END_DOCUMENT, so
							// anything after it is ignored.
							parseStoped = true;
						} else if ("programsback".equals(nodeName)) {
							inProgramsEle = false;
						} else if ("program".equals(nodeName) && inProgramsEle) {
							// Each program is added when its closing tag is reached, so the list
							// keeps document order.
							if (null != programItem) {
								programes.add(programItem);
							}
						}
						break;
					}
					eventType = parser.next();
				} catch (Exception e) {
					// A malformed or truncated document ends the parse with no list, as the outer
					// catch does.
					e.printStackTrace();
					programes = null;
					parseStoped = true;
				}
			} // End of while
		} catch (Exception e) {
			e.printStackTrace();
			programes = null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return programes;
	}

	/**
	 * Reads the "list" array, with "startime" going into showTime and "id" into epgId as strings;
	 * any missing key makes the whole result null.
	 */
	public static List<ProgramItem> parseSimpleListJson(String jsonData) {
		List<ProgramItem> items = new ArrayList<ProgramItem>();
		try {
			JSONObject jsonOBJ = new JSONObject(jsonData);
			JSONArray mainJSONs = jsonOBJ.getJSONArray("list");
			for (int i = 0; i < mainJSONs.length(); i++) {
				JSONObject jsonObject = mainJSONs.getJSONObject(i);
				ProgramItem item = new ProgramItem();
				item.setTitle(jsonObject.getString("title"));
				item.setShowTime(jsonObject.getString("startime"));
				item.setEpgId(jsonObject.getString("id"));
				items.add(item);
			}
			return items;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Builds one ProgramGroup from video.chapters, with each chapter's url and duration.
	 */
	public static ProgramGroup parseVideoJson(String jsonData) {
		ProgramGroup programGroup = new ProgramGroup();
		try {
			JSONObject jsonObj = new JSONObject(jsonData);
			JSONObject videoJson = jsonObj.getJSONObject("video");
			JSONArray itemsJSONs = videoJson.getJSONArray("chapters");
			for (int i = 0; i < itemsJSONs.length(); i++) {
				ScoreItem child = new ScoreItem();
				child.setUrl(itemsJSONs.getJSONObject(i).getString("url"));
				// getDouble also accepts numeric strings such as "12.5"; any other value throws,
				// and the result is null.
				child.setDuration(itemsJSONs.getJSONObject(i).getDouble(
						"duration"));
				programGroup.addItem(child);
			}
			// Chapters are put in URL order before the total length is read; a missing
			// totalLength makes the whole result null.
			sortByName(programGroup.getItems());
			programGroup.setDuration(videoJson.getDouble("totalLength"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return programGroup;
	}

	/**
	 * Like parseVideoJson, but it reads "src" from srclist, keeps server order and leaves the
	 * group's total duration unset.
	 */
	public static ProgramGroup parseSourceListJson(String jsonData) {
		ProgramGroup programGroup = new ProgramGroup();
		try {
			JSONObject jsonObj = new JSONObject(jsonData);
			JSONArray itemsJSONs = jsonObj.getJSONArray("srclist");
			for (int i = 0; i < itemsJSONs.length(); i++) {
				ScoreItem child = new ScoreItem();
				child.setUrl(itemsJSONs.getJSONObject(i).getString("src"));
				child.setDuration(itemsJSONs.getJSONObject(i).getDouble(
						"duration"));
				programGroup.addItem(child);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return programGroup;
	}
}
