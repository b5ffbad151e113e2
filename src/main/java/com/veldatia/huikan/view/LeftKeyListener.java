/*
 * Handles D-pad left: when the program adapter is missing or empty, focus goes to the channel list
 * and the key is consumed. Other keys and states return false for default handling.
 */
package com.veldatia.huikan.view;

import android.view.KeyEvent;
import android.view.View;

/**
 * 方向左点击事件
 */
class LeftKeyListener implements View.OnKeyListener {
  final PlayHuiboListView listView;

  LeftKeyListener(PlayHuiboListView listView) {
    this.listView = listView;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN
        && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
      if (null == listView.programAdapter || listView.programAdapter.getCount() == 0) {
        listView.channelListView.requestFocus();
        return true;
      }
    }
    return false;
  }
}
