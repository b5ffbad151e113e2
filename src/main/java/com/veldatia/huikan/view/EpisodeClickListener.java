/*
 * Starts playback of the clicked program. It copies the browsed channel, day and program into the
 * playing position, signals loading with message 6, highlights the row, starts source loading and
 * hides the list view.
 */
package com.veldatia.huikan.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选集点击事件
 */
class EpisodeClickListener implements AdapterView.OnItemClickListener {
    final PlayHuiboListView listView;

    EpisodeClickListener(PlayHuiboListView listView) {
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listView.lastIndex = position;

        // Only here do the epg* browsing indexes become the playing indexes. The handler
        // highlights a program only when the two sets match.
        listView.channelIndex = listView.epgChannelIndex;
        listView.dayIndex = listView.epgDayIndex;
        listView.programIndex = listView.lastIndex;

        listView.postMessage(6, 0, 0);
        listView.programAdapter.setSelectedIndex(listView.programIndex);
        listView.programAdapter.notifyDataSetChanged();
        listView.startSourceLoad(listView.channelIndex, listView.programIndex);
        listView.setVisibility(View.INVISIBLE);
    }
}
