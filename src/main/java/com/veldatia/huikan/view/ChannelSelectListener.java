/*
 * Treats the channel list's selection moving to a new row like a click: the new channel becomes
 * the browsed one, the day and program go back to 0, and its program list is requested.
 */
package com.veldatia.huikan.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * 频道列表的选中事件
 */
class ChannelSelectListener implements AdapterView.OnItemSelectedListener {
  final PlayHuiboListView listView;

  ChannelSelectListener(PlayHuiboListView listView) {
    this.listView = listView;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    if (listView.epgChannelIndex == position) {
      return;
    }

    listView.epgChannelIndex = position;
    listView.epgDayIndex = 0;
    listView.lastIndex = 0;

    // 删除，重新加载节目单
    listView.handler.removeMessages(8);
    // This passes 500 as the third argument where the click listener passes 0. Together with the
    // removal above, only the newest request is left queued.
    listView.postMessage(8, 0, 500);

    if (null != listView.dateListView) {
      listView.dateListView.setSelection(listView.epgDayIndex);
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }
}
