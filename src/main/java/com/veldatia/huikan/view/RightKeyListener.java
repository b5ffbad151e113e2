/*
 * Handles D-pad right as the left-key listener handles left: with no program adapter, or an empty
 * one, focus jumps to the date list and the key is consumed. Otherwise false lets the view move
 * focus normally.
 */
package com.veldatia.huikan.view;

import android.view.KeyEvent;
import android.view.View;

/**
 * 方向右点击
 */
class RightKeyListener implements View.OnKeyListener {
    final PlayHuiboListView listView;

    RightKeyListener(PlayHuiboListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (null == listView.programAdapter || listView.programAdapter.getCount() == 0) {
                listView.dateListView.requestFocus();
                return true;
            }
        }
        return false;
    }
}
