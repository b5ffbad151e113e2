/*
 * Handles the date list's selection moving to a new day by making it the browsed day, resetting
 * the program position and requesting a reload with message 8. Reselecting the current day does
 * nothing.
 */
package com.veldatia.huikan.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * 日期列表的选中事件
 */
class SeasonSelectListener implements AdapterView.OnItemSelectedListener {
    final PlayHuiboListView listView;

    SeasonSelectListener(PlayHuiboListView listView) {
        this.listView = listView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (listView.epgDayIndex == position) {
            return;
        }
        listView.epgDayIndex = position;
        listView.lastIndex = 0;

        // 删除，重新加载
        listView.handler.removeMessages(8);
        // epgChannelIndex is left unchanged, so the reload is for the same browsed channel on the
        // new day.
        listView.postMessage(8, 0, 500);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
