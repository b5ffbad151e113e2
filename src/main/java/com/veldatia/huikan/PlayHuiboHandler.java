/*
 * Runs the player screen's message codes on the UI thread: 0 opens the exit-or-pause dialog, and 1
 * and 3 show download toasts. 2 opens the installer for the APK name saved in the preferences. 4
 * chooses between install, wait or download. 5 replays playUrl at seekPosition, and 6 skips an
 * invalid source. 7 shows the buffering spinner, and 8 plays the typed channel number.
 */
package com.veldatia.huikan;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.veldatia.huikan.net.FileUtil;
import com.veldatia.huikan.net.ToastUtil;
import com.veldatia.huikan.view.DialogHelper;

import java.io.File;

class PlayHuiboHandler extends Handler {
	final PlayHuiboActivity activity;

	PlayHuiboHandler(PlayHuiboActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			DialogHelper.showTextDialog(activity.context,
					"退出播放还是暂停?", R.string.exit,
					R.string.pause, new PlayHuiboExitDialogCallback(this), null);
			break;
		case 3:
			ToastUtil.showToast(activity.context, "开始在后台下载云直播");
			break;
		case 2:
			String apkFileName = activity.preferences.getString(
					"veldatiaApk", "");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The APK is looked up in FileUtil.getAppDir() under the name saved by
			// DownloadCompleteReceiver.
			intent.setDataAndType(Uri.fromFile(new File(FileUtil.getAppDir(), apkFileName)),
					"application/vnd.android.package-archive");
			activity.startActivity(intent);
			break;
		case 1:
			ToastUtil.showToast(activity.context, "正在后台下载");
			break;
		case 4:
			// Order of checks: with no download URL, a coming-soon toast. While a download runs, a
			// wait toast. If a saved name ends in ".apk", install at once through message 2.
			// Otherwise, start a new download.
			if (AppConfig.downloadUrl != null
					&& !"".equals(AppConfig.downloadUrl)) {
				if (AppConfig.isDownloading) {
					ToastUtil.showToast(activity.context, "正在后台下载云直播，请稍等");
				} else {
					String apkFile = activity.preferences.getString(
							"veldatiaApk", "");
					if (apkFile != null && apkFile.endsWith(".apk")) {
						activity.sendDelayedMessage(2, 0, 0);
					} else {
						// The completion receiver is registered before the thread starts, so the
						// finishing broadcast can reach it.
						activity.registerReceiver(
								activity.downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
						DownloadThread downloadThread = new DownloadThread(
								activity, activity.context, AppConfig.downloadUrl);
						downloadThread.start();
					}
				}
			} else {
				ToastUtil.showToast(activity.context, "云直播即将上线，敬请期待");
			}
			break;
		case 5:
			activity.player.playAt(activity.playUrl, activity.seekPosition);
			// Reset so that a later message 5 does not reuse an old position.
			activity.seekPosition = 0;
			break;
		case 6:
			ToastUtil.showToast(activity.context, "检测到该段源无效，正在为你跳过");
			if (activity.huiboListView != null) {
				activity.huiboListView.onSourceChanged();
			}
			break;
		case 7:
			activity.showProgress();
			break;
		case 8:
			activity.playTypedChannel();
			break;
		default:
			break;
		}
	}
}
