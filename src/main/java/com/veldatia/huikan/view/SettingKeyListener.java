/*
 * Handles key presses on the settings value list, stepping the selected setting with left and
 * right and driving the volume setting, item 1, from the mute and volume keys. Each change goes
 * through a settings item's moveToPrevious, moveToNext or setIndex and is pushed to
 * settingView.setVolume. It is then shown by building a new SettingValueAdapter and reselecting
 * the changed row. Key-up events and unlisted keys return false.
 */
package com.veldatia.huikan.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.veldatia.huikan.SettingValueAdapter;

/**
 * 设置列表的按键事件
 */
class SettingKeyListener implements View.OnKeyListener {

  final PlayHuiboSettingView settingView;
  private final Context context;

  SettingKeyListener(PlayHuiboSettingView settingView, Context context) {
    this.settingView = settingView;
    this.context = context;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
      if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
        // Precondition: the value list has a selected row, whose position is used as the settings
        // item index.
        int index = settingView.valueListView.getSelectedItemPosition();
        // Items with a single entry have nothing to step through, yet the key is still consumed
        // below.
        if (settingView.settingItems.get(index).getEntries().length > 1) {
          // Only item 1, the volume, acts on the step; other multi-entry rows skip the switch and
          // only have the display rebuilt.
          switch (index) {
            case 1:  // 音量设置
              // When moveToPrevious returns false, the key is consumed without setVolume or a
              // redraw.
              if (settingView.settingItems.get(index).moveToPrevious()) {
                settingView.setVolume(settingView.settingItems.get(index).getIndex());
              } else {
                return true;
              }
              break;

            default:
              break;
          }
          // 更新设置值的显示
          settingView.valueAdapter = new SettingValueAdapter(context, settingView.settingItems);
          settingView.valueListView.setAdapter(settingView.valueAdapter);
          settingView.valueListView.setSelection(index);
        }
        // A left key-down is consumed on every path here, whether or not anything changed.
        return true;
      } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
        int index = settingView.valueListView.getSelectedItemPosition();
        if (settingView.settingItems.get(index).getEntries().length > 1) {
          switch (index) {
            case 1:  // 音量设置
              if (settingView.settingItems.get(index).moveToNext()) {
                settingView.setVolume(settingView.settingItems.get(index).getIndex());
              } else {
                return true;
              }
              break;

            default:
              break;
          }
          // 更新设置值的显示
          settingView.valueAdapter = new SettingValueAdapter(context, settingView.settingItems);
          settingView.valueListView.setAdapter(settingView.valueAdapter);
          settingView.valueListView.setSelection(index);
        }
        return true;
      } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MUTE) {
        // Mute sets the volume item to entry 0 and, unlike left and right, falls through to return
        // false afterwards.
        settingView.settingItems.get(1).setIndex(0);   // 静音
        settingView.setVolume(settingView.settingItems.get(1).getIndex());
        // 更新设置值的显示
        settingView.valueAdapter = new SettingValueAdapter(context, settingView.settingItems);
        settingView.valueListView.setAdapter(settingView.valueAdapter);
        settingView.valueListView.setSelection(1);
      } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
        // Volume keys act on item 1 whatever row is selected. At a limit they are consumed with no
        // change; after a change they return false.
        if (settingView.settingItems.get(1).moveToPrevious()) {
          settingView.setVolume(settingView.settingItems.get(1).getIndex());
          // 更新设置值的显示
          settingView.valueAdapter = new SettingValueAdapter(context, settingView.settingItems);
          settingView.valueListView.setAdapter(settingView.valueAdapter);
          settingView.valueListView.setSelection(1);
        } else {
          return true;
        }
      } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
        if (settingView.settingItems.get(1).moveToNext()) {
          settingView.setVolume(settingView.settingItems.get(1).getIndex());
          // 更新设置值的显示
          settingView.valueAdapter = new SettingValueAdapter(context, settingView.settingItems);
          settingView.valueListView.setAdapter(settingView.valueAdapter);
          settingView.valueListView.setSelection(1);
        } else {
          return true;
        }
      }
    }
    // Reached for key-up events, unlisted keys, and after successful mute and volume-key changes,
    // leaving the event unconsumed for other handlers.
    return false;
  }
}
