/*
 * Maps a click on a settings row to the function callback: row 0 asks for a refresh, row 2 for
 * closing and row 10 for switching source. Any other row, or a missing functionListener, does
 * nothing.
 */
package com.veldatia.huikan.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * 设置列表的点击事件
 */
class SettingClickListener implements AdapterView.OnItemClickListener {
    final PlayHuiboSettingView settingView;

    SettingClickListener(PlayHuiboSettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatch is by row position, so reordering the settings items changes which row triggers
        // which action.
        switch (position) {
            case 2:
                if (null != settingView.functionListener) {
                    settingView.functionListener.onClose();
                }
                break;

            case 0:
                if (null != settingView.functionListener) {
                    settingView.functionListener.onRefresh();
                }
                break;

            case 10:
                if (null != settingView.functionListener) {
                    settingView.functionListener.onSwitchSource();
                }
                break;

            default:
                break;
        }
    }
}
