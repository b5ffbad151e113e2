/*
 * Reacts to a click on a channel row by making it the browsed EPG channel, going back to its first
 * day and first program, and asking the shared handler for that channel's program list.
 */
package com.veldatia.huikan.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * 频道列表的点击事件
 */
class ChannelClickListener implements AdapterView.OnItemClickListener {
    final PlayHuiboListView listView;

    ChannelClickListener(PlayHuiboListView listView) {
        this.listView = listView;
    }

    @Override
    public void
    onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Clicking the channel that is already browsed does nothing, so its day and program
        // position stay as they were.
        if (position == listView.epgChannelIndex) {
            return;
        }
        listView.epgChannelIndex = position;
        listView.epgDayIndex = 0;
        listView.lastIndex = 0;

        if (null != listView.dateListView) {
            listView.dateListView.setSelection(listView.epgDayIndex);
        }

        // Any message 8 still queued is dropped first, so only this new request stays pending.
        listView.handler.removeMessages(8);
        listView.postMessage(8, 0, 0);
    }
}
