/*
 * On every focus change of the channel list, the list's selected row is copied into the channel
 * adapter's highlight and the rows are redrawn.
 */
package com.veldatia.huikan.view;

import android.view.View;

/**
 * 频道列表的焦点变化事件
 */
class ChannelFocusListener implements View.OnFocusChangeListener {
    final PlayHuiboListView listView;

    ChannelFocusListener(PlayHuiboListView listView) {
        this.listView = listView;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // getSelectedItemPosition gives a negative value when no row is selected, so the highlight
        // falls back to row 0.
        if (listView.channelListView.getSelectedItemPosition() < 0) {
            listView.channelAdapter.setSelectedPosition(0);
        } else {
            listView.channelAdapter.setSelectedPosition(
                    listView.channelListView.getSelectedItemPosition());
        }
        listView.channelAdapter.notifyDataSetChanged();
    }
}
