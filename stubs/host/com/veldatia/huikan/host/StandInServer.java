package com.veldatia.huikan.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's servers, which can't be had here: the EPG update form, the EPG server's
 * programme lists and sources (a programme as its one recording), the XML programme lists, the
 * replay API (a range in segments), the recordings and the update service, all on 127.0.0.1,
 * computed from the request and from the data folder (channels.json with each channel's daily
 * schedule, update.json, files/). A programme is recorded once it has finished airing; before that
 * it has no source and its recordings answer 404. The query names are the app's own u_* strings.
 */
public class StandInServer {
	static final int SEGMENT_SECONDS = 300;
	final File dataDir;
	final String base;
	final HttpServer server;
	final Map<String, String> names = new HashMap<String, String>();

	public StandInServer(int port, File dataDir, File stringsXml) throws IOException {
		this.dataDir = dataDir;
		Matcher m = Pattern.compile("<string name=\"(u_\\w+)\">([^<]*)</string>")
				.matcher(new String(Files.readAllBytes(stringsXml.toPath()), StandardCharsets.UTF_8));
		while (m.find()) {
			names.put(m.group(1), m.group(2).replace("=", ""));
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", this::handle);
		server.start();
	}

	public String getBase() {
		return base;
	}

	public void stop() {
		server.stop(0);
	}

	void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
		int code = 200;
		String type = "application/json; charset=UTF-8";
		byte[] body;
		try {
			if (path.equals("/epg.php")) {
				body = epgUpdate(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			} else if (path.equals("/playback/getepglist.action")) {
				body = epgList(query.get(names.get("u_cid")), query.get(names.get("u_p")));
			} else if (path.equals("/playback/getsrc.action")) {
				body = sources(query.get("epgid"));
			} else if (path.startsWith("/xmldata/")) {
				type = "text/xml; charset=UTF-8";
				body = xmlList(path.substring("/xmldata/".length()));
			} else if (path.equals("/api/liveback.do")) {
				body = replay(query.get(names.get("u_c")), Long.parseLong(query.get(names.get("u_st"))),
						Long.parseLong(query.get(names.get("u_et"))));
			} else if (path.startsWith("/media/")) {
				body = media(exchange, path.substring("/media/".length()));
				type = "video/mp2t";
			} else if (path.equals("/update")) {
				body = update(query.get("package"));
			} else if (path.startsWith("/files/")) {
				type = "application/octet-stream";
				body = Files.readAllBytes(file(path.substring("/files/".length())).toPath());
			} else {
				throw new IllegalArgumentException(path);
			}
		} catch (Exception e) {
			code = 404;
			type = "text/plain";
			body = ("not found: " + path).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The channel list for the update form, or "1" when the posted md5 is that of the current list. */
	byte[] epgUpdate(Map<String, String> form) throws Exception {
		if (!names.get("u_cli").equals(form.get("clientName")) || !names.get("u_m").equals(form.get("method"))) {
			throw new IllegalArgumentException("unknown client or method");
		}
		JSONArray content = new JSONArray();
		JSONArray channels = channels();
		for (int i = 0; i < channels.length(); i++) {
			JSONObject c = channels.getJSONObject(i);
			content.put(new JSONObject().put("name", c.getString("name")).put("backlist", c.getInt("backlist"))
					.put("id", c.getInt("id")).put("key", c.getString("key")));
		}
		String md5 = md5(content.toString());
		if (md5.equals(form.get("md5"))) {
			return utf8("1");
		}
		return utf8(new JSONObject().put("md5", md5).put("updateTime", new File(dataDir, "channels.json").lastModified())
				.put("content", content).toString());
	}

	/** One channel's programmes on the day MM-dd (the latest such day up to today), as the JSON list. */
	byte[] epgList(String channelId, String monthDay) throws Exception {
		JSONObject channel = channel("id", channelId);
		Calendar day = dayOf(monthDay);
		JSONArray schedule = channel.getJSONArray("schedule");
		JSONArray list = new JSONArray();
		String date = new SimpleDateFormat("yyyyMMdd").format(day.getTime());
		for (int i = 0; i < schedule.length(); i++) {
			list.put(new JSONObject().put("title", schedule.getJSONArray(i).getString(1))
					.put("startime", schedule.getJSONArray(i).getString(0)).put("id", channelId + "_" + date + "_" + i));
		}
		return utf8(new JSONObject().put("list", list).toString());
	}

	/** A programme from the JSON list, by its id, as its one recording; none before it has finished airing. */
	byte[] sources(String epgId) throws Exception {
		String[] parts = epgId.split("_");
		JSONObject channel = channel("id", parts[0]);
		Calendar day = Calendar.getInstance();
		day.setTime(new SimpleDateFormat("yyyyMMdd").parse(parts[1]));
		long[] times = programTimes(channel, day, Integer.parseInt(parts[2]));
		JSONArray list = new JSONArray();
		if (times[1] <= now()) {
			list.put(new JSONObject().put("src", segmentUrl(channel, times)).put("duration", times[1] - times[0]));
		}
		return utf8(new JSONObject().put("srclist", list).toString());
	}

	/** yyyy/MM/dd/<key>.xml: that channel's programmes of that day, as the XML list. */
	byte[] xmlList(String name) throws Exception {
		Matcher m = Pattern.compile("(\\d{4}/\\d{2}/\\d{2})/(\\w+)\\.xml").matcher(name);
		if (!m.matches()) {
			throw new IllegalArgumentException(name);
		}
		JSONObject channel = channel("key", m.group(2));
		Calendar day = Calendar.getInstance();
		day.setTime(new SimpleDateFormat("yyyy/MM/dd").parse(m.group(1)));
		JSONArray schedule = channel.getJSONArray("schedule");
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<data><programsback>\n");
		for (int i = 0; i < schedule.length(); i++) {
			long[] times = programTimes(channel, day, i);
			xml.append("<program showTime=\"").append(schedule.getJSONArray(i).getString(0))
					.append("\" title=\"").append(schedule.getJSONArray(i).getString(1))
					.append("\" url=\"\" starttime=\"").append(times[0]).append("\" endtime=\"").append(times[1])
					.append("\"/>\n");
		}
		return utf8(xml.append("</programsback></data>\n").toString());
	}

	/**
	 * The replay API: the recorded range cut into segments whose names sort in time order. It keeps
	 * the EPG server's channels (backlist above 0) only from the fifth day back; for the four days
	 * before it answers the filler (an empty address).
	 */
	byte[] replay(String key, long start, long end) throws Exception {
		JSONObject channel = channel("key", key);
		JSONArray chapters = new JSONArray();
		Calendar archived = Calendar.getInstance();
		archived.add(Calendar.DATE, -4);
		if (channel.getInt("backlist") > 0 && start >= at(archived, "00:00")) {
			chapters.put(new JSONObject().put("url", "").put("duration", end - start));
		} else {
			for (long[] segment : segments(start, end)) {
				chapters.put(new JSONObject().put("url", segmentUrl(channel, segment)).put("duration", segment[1] - segment[0]));
			}
		}
		return utf8(new JSONObject().put("video", new JSONObject().put("chapters", chapters)
				.put("totalLength", end - start)).toString());
	}

	/**
	 * A recording <key>/<start>-<end>.ts (a programme or a replay segment); its header tells its
	 * length in seconds. One that touches one of the channel's "lost" spans (daily, HH:mm to HH:mm)
	 * was not recorded.
	 */
	byte[] media(HttpExchange exchange, String name) throws Exception {
		Matcher m = Pattern.compile("(\\w+)/(\\d+)-(\\d+)\\.ts").matcher(name);
		if (!m.matches()) {
			throw new IllegalArgumentException(name);
		}
		JSONObject channel = channel("key", m.group(1));
		long start = Long.parseLong(m.group(2));
		long end = Long.parseLong(m.group(3));
		if (end <= start || end > now()) {
			throw new IllegalArgumentException("not recorded yet: " + name);
		}
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(start * 1000);
		JSONArray lost = channel.optJSONArray("lost");
		for (int i = 0; lost != null && i < lost.length(); i++) {
			if (start < at(day, lost.getJSONArray(i).getString(1)) && end > at(day, lost.getJSONArray(i).getString(0))) {
				throw new IllegalArgumentException("lost: " + name);
			}
		}
		exchange.getResponseHeaders().set("X-Content-Duration", String.valueOf(end - start));
		return utf8("segment " + name + "\n");
	}

	/** The newest version of the app, from update.json, with the address of its file. */
	byte[] update(String packageName) throws Exception {
		if (!"com.veldatia.huikan".equals(packageName)) {
			throw new IllegalArgumentException(packageName);
		}
		JSONObject info = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "update.json").toPath()), StandardCharsets.UTF_8));
		return utf8(new JSONObject().put("versionCode", info.getInt("versionCode"))
				.put("versionName", info.getString("versionName")).put("updateLog", info.getString("updateLog"))
				.put("path", base + "/files/" + info.getString("file")).toString());
	}

	JSONArray channels() throws Exception {
		return new JSONArray(new String(Files.readAllBytes(new File(dataDir, "channels.json").toPath()), StandardCharsets.UTF_8));
	}

	JSONObject channel(String field, String value) throws Exception {
		JSONArray channels = channels();
		for (int i = 0; i < channels.length(); i++) {
			if (channels.getJSONObject(i).getString(field).equals(value)) {
				return channels.getJSONObject(i);
			}
		}
		throw new IllegalArgumentException("no channel " + field + "=" + value);
	}

	/** Start and end, in epoch seconds, of programme i of a channel's schedule on a day. */
	static long[] programTimes(JSONObject channel, Calendar day, int i) throws Exception {
		JSONArray schedule = channel.getJSONArray("schedule");
		return new long[] { at(day, schedule.getJSONArray(i).getString(0)),
				i + 1 < schedule.length() ? at(day, schedule.getJSONArray(i + 1).getString(0)) : at(day, "24:00") };
	}

	static long at(Calendar day, String hhmm) {
		Calendar c = (Calendar) day.clone();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		String[] hm = hhmm.split(":");
		c.add(Calendar.MINUTE, Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]));
		return c.getTimeInMillis() / 1000;
	}

	/** A range that has finished airing, cut into segments of at most SEGMENT_SECONDS; none otherwise. */
	static java.util.List<long[]> segments(long start, long end) {
		java.util.List<long[]> list = new java.util.ArrayList<long[]>();
		if (end <= now()) {
			for (long t = start; t < end; t += SEGMENT_SECONDS) {
				list.add(new long[] { t, Math.min(t + SEGMENT_SECONDS, end) });
			}
		}
		return list;
	}

	String segmentUrl(JSONObject channel, long[] segment) throws Exception {
		return base + "/media/" + channel.getString("key") + "/" + segment[0] + "-" + segment[1] + ".ts";
	}

	static Calendar dayOf(String monthDay) {
		Calendar day = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("MM-dd");
		for (int i = 0; i < 366; i++, day.add(Calendar.DATE, -1)) {
			if (format.format(day.getTime()).equals(monthDay)) {
				return day;
			}
		}
		throw new IllegalArgumentException("no day " + monthDay);
	}

	File file(String name) {
		if (name.contains("/") || name.contains("..")) {
			throw new IllegalArgumentException(name);
		}
		return new File(new File(dataDir, "files"), name);
	}

	static long now() {
		return new Date().getTime() / 1000;
	}

	static Map<String, String> parseForm(String raw) {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(utf8(text))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	static byte[] utf8(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	/** Runs the server alone: [port] [data folder]. */
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 18080,
				new File(args.length > 1 ? args[1] : "stubs/data"), new File("src/main/res/values/strings.xml"));
		System.out.println("stand-in server on " + server.getBase());
	}
}
