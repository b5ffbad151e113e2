/*
 * Starts an app download on a background thread and hands it to the system DownloadManager. It
 * first sends message 3 to the activity and raises the shared AppConfig.isDownloading flag. Then
 * it empties the app directory and saves the file there, named from the URL plus ".apk". The id
 * returned by enqueue is stored in AppConfig.downloadId.
 */
package com.veldatia.huikan;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.veldatia.huikan.net.BitmapUtil;
import com.veldatia.huikan.net.FileUtil;

import java.io.File;

class DownloadThread extends Thread {

    final PlayHuiboActivity activity;
    Context context;
    String url;

    public DownloadThread(PlayHuiboActivity activity, Context context, String url) {

        this.activity = activity;
        this.context = context;
        this.url = url;
    }

    @Override
    public void run() {
        activity.sendDelayedMessage(3, 0, 0);
        AppConfig.isDownloading = true;
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        // The download may run over mobile data or Wi-Fi.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setVisibleInDownloadsUi(true);

        try {
            // 取回保存路径
            File downloadDir = FileUtil.getAppDir();

            // The whole directory is emptied before the download is queued, so any earlier files
            // in it are deleted.
            FileUtil.clearDirectory(downloadDir);

            request.setDestinationUri(Uri.fromFile(new File(downloadDir, BitmapUtil.getFileName(url) + ".apk")));
            AppConfig.downloadId = downloadManager.enqueue(request);

        } catch (Exception e) {
            e.printStackTrace();
            // On failure only the flag is reset; message 3 has already gone to the activity.
            AppConfig.isDownloading = false;
        }
    }

}
