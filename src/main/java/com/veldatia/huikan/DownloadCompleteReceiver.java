/*
 * Receives download-manager completion broadcasts. Only the download whose id equals
 * AppConfig.downloadId is handled. For it, the APK file name is saved and the downloading flag is
 * cleared. Then handler message 2 is sent to open the installer.
 */
package com.veldatia.huikan;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.veldatia.huikan.net.BitmapUtil;

class DownloadCompleteReceiver extends BroadcastReceiver {
	final PlayHuiboActivity activity;
	
	DownloadCompleteReceiver(PlayHuiboActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without the extra yields -1.
		long completeDownLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		if (completeDownLoadId == AppConfig.downloadId) {
			SharedPreferences preferences = context.getSharedPreferences("sp", Context.MODE_PRIVATE);
			Editor editor = preferences.edit();
			// The name must end in ".apk", because handler message 4 uses that suffix to decide
			// the file is ready. commit writes it before message 2 reads it.
			editor.putString("veldatiaApk", BitmapUtil.getFileName(AppConfig.downloadUrl) + ".apk").commit();
			AppConfig.isDownloading = false;
			activity.sendDelayedMessage(2, 0, 0);
		}
	}
}
