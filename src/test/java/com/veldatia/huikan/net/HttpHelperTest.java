/*
 * Checks HttpHelper and the channel list update against an in-process JDK HTTP server on the
 * loopback address, whose single handler answers by path. Covers conditional loads by
 * Last-Modified, redirects, status handling, form posts, reachability and the network check.
 */
package com.veldatia.huikan.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;
import com.veldatia.huikan.AppConfig;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
	HttpServer server;
	String base;
	final Context context = RuntimeEnvironment.getApplication();

	/**
	 * /text answers its Last-Modified and /plain none, /moved 302s to /text, /code/N answers N,
	 * /echo the request, /channels a channel list.
	 */
	@Before
	public void start() throws Exception {
		// Port 0 picks a free port, and base is read back from the address the server bound.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			byte[] body = ("body of " + path).getBytes(StandardCharsets.UTF_8);
			int code = 200;
			if (path.equals("/moved")) {
				exchange.getResponseHeaders().set("Location", base + "/text");
				code = 302;
			} else if (path.startsWith("/code/")) {
				// Answers with the status parsed from the path, so /code/404 gives 404.
				code = Integer.parseInt(path.substring(6));
			} else if (path.equals("/echo")) {
				body = (exchange.getRequestHeaders().getFirst("Accept-Language") + "\n"
						+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/channels")) {
				body = "{\"md5\":\"m\",\"updateTime\":1,\"content\":[{\"name\":\"A\",\"backlist\":1,\"id\":1,\"key\":\"a\"}]}"
						.getBytes(StandardCharsets.UTF_8);
			}
			// Every path except /plain carries the same fixed Last-Modified, so a second load can
			// see it unchanged.
			if (!path.equals("/plain")) {
				exchange.getResponseHeaders().set("Last-Modified", "Wed, 16 Dec 2026 10:00:00 GMT");
			}
			// A 302 gets length -1, meaning no body, and nothing is written; every other code
			// sends the body with its exact length.
			exchange.sendResponseHeaders(code, code == 302 ? -1 : body.length);
			OutputStream out = exchange.getResponseBody();
			if (code != 302) {
				out.write(body);
			}
			out.close();
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void loadIfModifiedAnswersOneWhileLastModifiedIsUnchangedAndFollowsOne302() {
		// The first load returns the body; the second, with Last-Modified unchanged, returns "1".
		// The same holds through one redirect from /moved.
		assertEquals("body of /text", HttpHelper.loadIfModified(context, base + "/text"));
		assertEquals("1", HttpHelper.loadIfModified(context, base + "/text"));
		assertEquals("body of /text", HttpHelper.loadIfModified(context, base + "/moved"));
		assertEquals("1", HttpHelper.loadIfModified(context, base + "/moved"));
		// Status 203 gives an empty string, and port 1 with no server gives null.
		assertEquals("", HttpHelper.loadIfModified(context, base + "/code/203"));
		assertNull(HttpHelper.loadIfModified(context, "http://127.0.0.1:1/none"));
		// /plain has no Last-Modified, so the body comes back on every load.
		assertEquals("body of /plain", HttpHelper.loadIfModified(context, base + "/plain"));
		assertEquals("body of /plain", HttpHelper.loadIfModified(context, base + "/plain"));
	}

	@Test
	public void channelListIsLoadedFromTheDataUrlEachTimeNothingIsStored() {
		// The update URL fails with 500, so the list must come from the data URL; calling twice
		// checks that it loads again while nothing is stored.
		AppConfig.epgUpdateUrl = base + "/code/500";
		AppConfig.dataUrl = base + "/channels";
		try {
			EpgUpdater.updateEpgList(context);
			EpgUpdater.updateEpgList(context);
			assertEquals("A", AppConfig.channelList.get(0).getName());
		} finally {
			// Resets the static data URL so other tests do not reach this server.
			AppConfig.dataUrl = "";
		}
	}

	@Test
	public void postFormSendsTheFieldsAndGivesEmptyOnErrorStatus() {
		// The echo's first line is the Accept-Language header, absent here and so null, then the
		// form body URL-encoded with the space as +. A 500 gives an empty string and no server
		// gives null.
		assertEquals("null\na=1&b=x+y\n", HttpHelper.postForm(context, base + "/echo",
				Arrays.asList(new BasicNameValuePair("a", "1"), new BasicNameValuePair("b", "x y"))));
		assertEquals("", HttpHelper.postForm(context, base + "/code/500", Arrays.asList()));
		assertNull(HttpHelper.postForm(context, "http://127.0.0.1:1/none", Arrays.asList()));
	}

	@Test
	public void fetchFollowsRedirectsAndFetchLocalizedSendsTheCharsetAsLanguage() {
		assertEquals("body of /text", HttpHelper.fetchText(base + "/moved"));
		assertNull(HttpHelper.fetchText(base + "/code/404"));
		// Passes only if the result is UTF-8, the value the echo handler sent back from the
		// Accept-Language header.
		assertEquals("UTF-8", HttpHelper.fetchLocalized(base + "/echo"));
	}

	@Test
	public void onlyNotFoundOrNoAnswerIsUnreachable() {
		// Only a 404 or no connection counts as unreachable; a 500 still counts as reachable.
		assertFalse(HttpHelper.isUrlReachable(base + "/code/404"));
		assertTrue(HttpHelper.isUrlReachable(base + "/code/500"));
		assertFalse(HttpHelper.isUrlReachable("http://127.0.0.1:1/none"));
	}

	@Test
	public void networkIsAvailableOnlyWithAConnectedActiveNetwork() {
		assertTrue(HttpHelper.isNetworkAvailable(context));
		// Clearing the shadow's active network info makes the check return false.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(HttpHelper.isNetworkAvailable(context));
	}
}
