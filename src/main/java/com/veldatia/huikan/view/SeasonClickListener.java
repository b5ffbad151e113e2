/*
 * Handles a click on a date row: that row becomes the browsed day, the program position resets to
 * 0, and the program list is reloaded through message 8.
 */
package com.veldatia.huikan.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * 日期列表的点击事件
 */
class SeasonClickListener implements AdapterView.OnItemClickListener {
    final PlayHuiboListView listView;

    SeasonClickListener(PlayHuiboListView listView) {
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // There is no same-position check here, so clicking the current day reloads it.
        listView.epgDayIndex = position;
        listView.lastIndex = 0;
        // 删除，重新加载
        listView.handler.removeMessages(8);
        listView.postMessage(8, 0, 0);
    }
}
