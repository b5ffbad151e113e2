/*
 * Checks for a newer app version and downloads it, each on its own thread, with results posted
 * back to the main looper. The listener fields are read once, when forceUpdate or download starts,
 * so setting a listener later does not reach a check or download already running. The update
 * dialog appears only when status is 0 and auto popup is on, and it shows before the update
 * listener is called.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the update service's agent, which can't be had here. It asks the stand-in server
 * (system property huikan.update.url, by default on this machine) for the newest version of the
 * app, as JSON {versionCode, versionName, updateLog, path}, compares it with the installed
 * versionCode and answers the listener on the main thread. Confirming the update dialog downloads
 * the file at path into the app's files folder.
 */
public class UmengUpdateAgent {
	static final int TIMEOUT_MS = 5000;
	private static boolean updateOnlyWifi = true;
	private static boolean updateAutoPopup = true;
	private static UmengUpdateListener updateListener;
	private static UmengDownloadListener downloadListener;
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
		updateAutoPopup = autoPopup;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDownloadListener(UmengDownloadListener listener) {
		downloadListener = listener;
	}

	/** The silent check: skipped off Wi-Fi when only Wi-Fi is allowed. */
	public static void update(Context context) {
		if (updateOnlyWifi) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
			if (ni == null || ni.getType() != ConnectivityManager.TYPE_WIFI) {
				return;
			}
		}
		forceUpdate(context);
	}

	/** The check the user asked for. */
	public static void forceUpdate(final Context context) {
		final UmengUpdateListener listener = updateListener;
		new Thread() {
			@Override
			public void run() {
				int status;
				UpdateResponse response = null;
				try {
					JSONObject json = new JSONObject(new String(fetch(serverUrl() + "?package="
							+ context.getPackageName()), "UTF-8"));
					int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
					if (json.getInt("versionCode") > installed) {
						response = new UpdateResponse();
						response.versionCode = json.getInt("versionCode");
						response.versionName = json.optString("versionName");
						response.updateLog = json.optString("updateLog");
						response.path = json.getString("path");
						status = 0;
					} else {
						status = 1;
					}
				} catch (Exception e) {
					status = 3;
				}
				final int result = status;
				final UpdateResponse info = response;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (result == 0 && updateAutoPopup) {
							showUpdateDialog(context, info);
						}
						if (listener != null) {
							listener.onUpdateReturned(result, info);
						}
					}
				});
			}
		}.start();
	}

	public static void showUpdateDialog(final Context context, final UpdateResponse response) {
		new AlertDialog.Builder(context)
				.setTitle("发现新版本 " + response.versionName)
				.setMessage(response.updateLog)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download(context, response);
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}

	static void download(final Context context, final UpdateResponse response) {
		final UmengDownloadListener listener = downloadListener;
		if (listener != null) {
			listener.OnDownloadStart();
		}
		new Thread() {
			@Override
			public void run() {
				String name = response.path.substring(response.path.lastIndexOf('/') + 1);
				final File file = new File(context.getFilesDir(), name);
				int status = 0;
				try {
					FileOutputStream out = new FileOutputStream(file);
					out.write(fetch(response.path));
					out.close();
					status = 1;
				} catch (Exception e) {
					file.delete();
				}
				final int result = status;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.OnDownloadEnd(result, file.getAbsolutePath());
						}
					}
				});
			}
		}.start();
	}

	static String serverUrl() {
		return System.getProperty("huikan.update.url", "http://127.0.0.1:18080/update");
	}

	static byte[] fetch(String link) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toByteArray();
		} finally {
			connection.disconnect();
		}
	}
}
