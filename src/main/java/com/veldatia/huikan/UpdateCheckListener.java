/*
 * Handles the result of an update check by status code. Status 0 always opens the update dialog.
 * Status 1 (no update) and status 3 (timeout) show a toast only when showToast is set. Any other
 * status does nothing.
 */
package com.veldatia.huikan;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.veldatia.huikan.net.ToastUtil;

class UpdateCheckListener implements UmengUpdateListener {

    final PlayHuiboActivity activity;
    private final boolean showToast;

    /**
     * With showToast false, the check stays silent unless an update is found.
     */
    UpdateCheckListener(PlayHuiboActivity activity, boolean showToast) {
        this.activity = activity;
        this.showToast = showToast;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        // A status code outside 0, 1 and 3 matches no case and is ignored.
        switch (updateStatus) {
            case 0: // has update
                UmengUpdateAgent.showUpdateDialog(activity.context, updateInfo);
                break;
            case 1: // has no update
                if (showToast) {
                    ToastUtil.showToast(activity.context, "哎呦，不错哦！已经是最新版了！");
                }
                break;
            case 3: // time out
                if (showToast) {
                    ToastUtil.showToast(activity.context, "55555，连接超时了");
                }
                break;
        }

    }

}
