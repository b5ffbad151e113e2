/*
 * Static HTTP helpers for conditional page loading, form posting, plain text fetching and
 * connectivity checks, built on HttpURLConnection and the Apache HttpClient. loadIfModified keeps
 * each link's last Last-Modified value in the private "sp" preferences file, keyed by the link
 * itself. It returns "1" when the server reports that same time, so callers can skip a download
 * they already have. loadIfModified, fetchText and fetchLocalized all decode their bodies through
 * readStream with AppConfig.charset. Failures are printed and returned as null, while a non-200
 * answer gives an empty string in loadIfModified and postForm.
 */
package com.veldatia.huikan.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.veldatia.huikan.AppConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpHelper {

	public static String loadIfModified(Context context, String link) {
		URL downUrl = null;
		HttpURLConnection urlConnection = null;
		InputStream inputStream = null;
		// One long per link is stored here, under the full URL string as key, so two spellings of
		// the same address are tracked separately.
		SharedPreferences sp = context.getSharedPreferences("sp",
				Context.MODE_PRIVATE);// 生成偏好对象

		// -1 marks a link never loaded before and 0 one whose server sent no Last-Modified, so
		// both always download.
		long lastModifiedRecord = sp.getLong(link, -1l);
		try {
			downUrl = new URL(link);
			urlConnection = (HttpURLConnection) downUrl.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.setConnectTimeout(8000);
			urlConnection.setReadTimeout(8000);
			// Automatic redirects are off so that a 302 can be caught below and its target checked
			// against the same stored time.
			urlConnection.setInstanceFollowRedirects(false);// 关闭自动转的功能
			// getLastModified sends the request and gives 0 when the header is absent, so such a
			// server never matches because the record must be positive; e.g. stored 1000 and
			// header 1000 returns "1" with no body read.
			long lastModified = urlConnection.getLastModified();
			if (lastModified == lastModifiedRecord && lastModifiedRecord > 0) {
				return "1";
			}
			// Only a 302 is followed, by one hop; any other code reads the body from this first
			// connection, and a 4xx or 5xx makes getInputStream throw, which ends in null.
			if (HttpURLConnection.HTTP_MOVED_TEMP == urlConnection
					.getResponseCode()) {
				// A missing Location header makes the URL constructor throw, so the call returns
				// null.
				downUrl = new URL(urlConnection.getHeaderField("Location"));// 得到跳转后的地址
				urlConnection.disconnect();
				// This second connection keeps the default redirect setting, so any further hops
				// are followed without this code seeing them.
				urlConnection = (HttpURLConnection) downUrl.openConnection();
				urlConnection.setDoInput(true);
				urlConnection.setConnectTimeout(8000);
				urlConnection.setReadTimeout(8000);
				lastModified = urlConnection.getLastModified();
				if (lastModified == lastModifiedRecord
						&& lastModifiedRecord > 0) {
					return "1";
				}
				inputStream = urlConnection.getInputStream();
			} else {
				inputStream = urlConnection.getInputStream();
			}
			if (null == inputStream)
				return null;
			String result = HttpHelper
					.readStream(inputStream, AppConfig.charset);
			// Only a non-empty 200 body updates the record, and the time saved comes from the
			// final connection, so after a 302 the target's time is stored under the original
			// link.
			if (null != result && !"".equals(result)
					&& urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				SharedPreferences.Editor editor = sp.edit();// 获取编辑器
				editor.putLong(link, urlConnection.getLastModified());
				editor.commit();
			} else {
				// An empty body or another status gives "" and leaves the stored time alone, so
				// the next call downloads again.
				result = "";
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			// null tells callers the request failed outright (bad URL, 8000 ms timeout, I/O
			// error), as distinct from "" and "1".
			return null;
		} finally {
			// This cleanup also runs after the early "1" returns, which have not opened any body
			// stream.
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Posts params as a URL-encoded form with a new DefaultHttpClient on each call; it returns the
	 * body text, "" for a non-200 status, or null when anything throws.
	 */
	public static String postForm(Context mContext, String targetURL,
			List params) {
		BufferedReader reader = null;
		String strResult = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(targetURL);
			// The list elements must be NameValuePair instances for UrlEncodedFormEntity to encode
			// them.
			httppost.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse response = httpclient.execute(httppost);
			// With no charset given, the reader decodes with the platform default charset rather
			// than AppConfig.charset.
			reader = new BufferedReader(new InputStreamReader(response
					.getEntity().getContent()));
			httppost.setHeader("Last-Modified", "0");
			StringBuffer buffer = new StringBuffer("");
			String line = "";
			while ((line = reader.readLine()) != null) {
				// Unlike readStream, nothing is trimmed here, so a non-empty result always ends
				// with "\n".
				buffer.append(line + "\n");
			}
			reader.close();
			strResult = buffer.toString();
			// The whole body is read before the status is checked, so an error page is downloaded
			// and then thrown away.
			if (response.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK) {
				strResult = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return strResult;
	}

	/**
	 * Splits the stream into lines, rejoins them with "\n" and trims the result, so "a\r\nb\r\n"
	 * becomes "a\nb". An unknown encoding or a read error gives null. The stream is not closed
	 * here; the callers in this class close it in their finally blocks.
	 */
	public static String readStream(InputStream inStream, String encode) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inStream, encode));
			StringBuilder builder = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				builder.append(line).append("\n");
			}
			return builder.toString().trim();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Plain GET with 8000 ms timeouts that follows redirects by default; an error status makes
	 * getInputStream throw, so the result is null.
	 */
	public static String fetchText(String link) {
		URL downUrl = null;
		HttpURLConnection urlConnection = null;
		InputStream inputStream = null;
		try {
			downUrl = new URL(link);
			urlConnection = (HttpURLConnection) downUrl.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.setConnectTimeout(8000);
			urlConnection.setReadTimeout(8000);
			inputStream = urlConnection.getInputStream();
			if (null == inputStream) {
				return null;
			}
			return readStream(inputStream, AppConfig.charset);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * True only when an active network exists and reports itself connected, so a network that is
	 * still connecting counts as unavailable.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		} else {
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni == null) {
				return false;
			} else {
				return ni.isConnected();
			}
		}
	}

	/**
	 * Any response other than 404, even 500, counts as reachable; the connection is disconnected
	 * once the code is read.
	 */
	public static boolean isUrlReachable(String link) {
		try {
			URL downUrl = new URL(link);
			HttpURLConnection urlConnection = (HttpURLConnection) downUrl
					.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.setConnectTimeout(8000);
			urlConnection.setReadTimeout(8000);
			// A failure to connect, an unknown host or a timeout throws here, and the method
			// returns false.
			int code = urlConnection.getResponseCode();
			urlConnection.disconnect();
			return code != HttpURLConnection.HTTP_NOT_FOUND;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Same as fetchText except for the Accept-Language request header, which carries the
	 * AppConfig.charset value.
	 */
	public static String fetchLocalized(String link) {
		URL downUrl = null;
		HttpURLConnection urlConnection = null;
		InputStream inputStream = null;
		try {
			downUrl = new URL(link);
			urlConnection = (HttpURLConnection) downUrl.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.setConnectTimeout(8000);
			urlConnection.setReadTimeout(8000);
			urlConnection.setRequestProperty("Accept-Language",
					AppConfig.charset);
			inputStream = urlConnection.getInputStream();
			if (null == inputStream) {
				return null;
			}
			return readStream(inputStream, AppConfig.charset);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
