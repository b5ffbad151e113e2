/*
 * Shows toasts for the update download's start and end. Progress updates are ignored.
 */
package com.veldatia.huikan;

import com.umeng.update.UmengDownloadListener;
import com.veldatia.huikan.net.ToastUtil;

class DownloadToastListener implements UmengDownloadListener {

    final PlayHuiboActivity activity;

    DownloadToastListener(PlayHuiboActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnDownloadEnd(int result, String file) {
        // The file path passed to this callback goes into the toast as it is.
        ToastUtil.showToast(activity.context, "下载完成：" + file);
    }

    @Override
    public void OnDownloadStart() {
        ToastUtil.showToast(activity.context, "开始后台下载更新软件");

    }

    @Override
    public void OnDownloadUpdate(int progress) {


    }

}
