/*
 * Runs on the looper of the thread that created it and is where the list view's adapters and child
 * views are rebuilt or shown, driven by message codes that the listeners and loader threads post.
 * Worker threads write shared fields such as programList, dateItems, playInfo and toastMessage,
 * then post a code; the handler reads those fields when the code arrives. Code 0 builds all three
 * lists, 1 rebuilds the program list and 2 the date list. 11 starts a program-list load thread, 10
 * calls startSourceLoad and 3 calls tryNextSource. 4 to 7 toggle the loading bar or the start and
 * stop callbacks, 8 calls getEpgList and 9 shows toastMessage.
 */
package com.veldatia.huikan.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veldatia.huikan.AppConfig;
import com.veldatia.huikan.ChannelAdapter;
import com.veldatia.huikan.DateAdapter;
import com.veldatia.huikan.ProgramAdapter;

/**
 * 播放主控件的消息处理句柄
 */
class PlayHuiboListHandler extends Handler {
  final PlayHuiboListView listView;

  PlayHuiboListHandler(PlayHuiboListView listView) {
    this.listView = listView;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      // 初始化全部列表
      case 0: {
        try {
          listView.channelAdapter = new ChannelAdapter(listView.context, AppConfig.channelList,
              listView.channelIndex);
          if (null != listView.channelAdapter) {
            // Both the highlight and the list position use channelIndex, the playing channel, so
            // the menu opens on what is playing rather than on the last browsed channel.
            listView.channelAdapter.setSelectedPosition(listView.channelIndex);
          }
          listView.channelListView.setAdapter(listView.channelAdapter);
          listView.channelListView.setSelection(listView.channelIndex);

          //初始化日期菜单
          listView.dateAdapter = new DateAdapter(listView.context, listView.dateItems);
          if (null != listView.dateAdapter) {
            listView.dateAdapter.setSelectedIndex(listView.dayIndex);
          }
          listView.dateListView.setAdapter(listView.dateAdapter);
          listView.dateListView.setFocusable(true);
          listView.dateListView.setSelection(listView.dayIndex);

          listView.programAdapter = new ProgramAdapter(listView.context, listView.programList);
          if (null != listView.programAdapter) {
            // The playing program is marked only when the browsed channel and day equal the
            // playing ones. For example, playing channel 3 on day 0 while browsing channel 3 on
            // day 1 marks no row.
            if (listView.epgChannelIndex == listView.channelIndex
                && listView.dayIndex == listView.epgDayIndex) {
              listView.programAdapter.setSelectedIndex(listView.programIndex);
            }
          }

          listView.epgListView.setAdapter(listView.programAdapter);
          listView.epgListView.setFocusable(true);
          listView.epgListView.setSelection(listView.programIndex);
          // A null or empty programList shows epgMsgView in place of rows; case 1 applies the same
          // rule.
          if (null == listView.programList || listView.programList.size() == 0) {
            listView.epgMsgView.setVisibility(View.VISIBLE);
          } else {
            listView.epgMsgView.setVisibility(View.INVISIBLE);
          }

          listView.epgLoadingBar.setVisibility(View.INVISIBLE);

          // requestFocus fires ChannelFocusListener, which reads channelAdapter, so focus is
          // requested only after every adapter is set.
          listView.setVisibility(View.VISIBLE);
          listView.channelListView.setFocusable(true);
          listView.channelListView.requestFocus();
          listView.channelListView.setSelection(listView.channelIndex);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      break;

      // 更新节目单
      case 1: {
        try {
          // Rebuilds only the program list after a refresh thread has replaced programList; the
          // channel and date lists keep their adapters.
          listView.programAdapter = new ProgramAdapter(listView.context, listView.programList);
          if (null != listView.programAdapter) {
            if (listView.epgDayIndex == listView.dayIndex
                && listView.epgChannelIndex == listView.channelIndex) {
              listView.programAdapter.setSelectedIndex(listView.programIndex);
            }
          }
          listView.epgListView.setAdapter(listView.programAdapter);
          // setLayoutAnimation makes the new rows animate in on their first layout.
          listView.epgListView.setLayoutAnimation(listView.getListAnim());
          if (null == listView.programList || listView.programList.size() == 0) {
            listView.epgMsgView.setVisibility(View.VISIBLE);
          } else {
            listView.epgMsgView.setVisibility(View.INVISIBLE);
          }
          // The loading bar is hidden whether or not programs arrived, ending the indicator that
          // case 4 shows.
          listView.epgLoadingBar.setVisibility(View.INVISIBLE);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      break;
      case 2: {
        try {
          // 更新日期导航
          listView.dateAdapter = new DateAdapter(listView.context, listView.dateItems);
          if (null != listView.dateAdapter) {
            listView.dateAdapter.setSelectedIndex(listView.dayIndex);
          }
          listView.dateListView.setAdapter(listView.dateAdapter);
          listView.dateListView.setSelection(listView.dayIndex);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      break;
      // 显示提示信息
      case 9:
        // Both a callback and text are required; PlaySourceLoadThread sets toastMessage just
        // before posting 9.
        if (null != listView.keyListener && null != listView.toastMessage) {
          listView.keyListener.onMessage(listView.toastMessage);
        }
        break;
      // 加载节目单
      case 11:
        // Loads the playing channel, day and program on a new thread. That thread ends by posting
        // 10, which leads to source loading.
        new PlayListLoadThread(listView, listView.channelIndex,
            listView.dayIndex, listView.programIndex).start();
        break;
      // 加载播放源
      case 10:
        // Uses the playing channel and program, not the browsed ones.
        listView.startSourceLoad(listView.channelIndex, listView.programIndex);
        break;
      // 播放当前源
      case 3:
        // Posted by PlaySourceLoadThread only after it found at least one source item and reset
        // sourceIndex to 0.
        listView.tryNextSource(listView.channelIndex, listView.sourceIndex);
        break;
      case 4:
        // Shows the loading bar and hides the no-programs message so the two never appear together
        // while a list loads.
        listView.epgLoadingBar.setVisibility(View.VISIBLE);
        listView.epgMsgView.setVisibility(View.INVISIBLE);
        break;
      case 5:
        listView.epgLoadingBar.setVisibility(View.INVISIBLE);
        break;
      // 开始loading
      case 6:
        // Cases 6 and 7 are skipped silently when no listener is set. 6 is posted as a load
        // begins, and 7 when it ends or fails.
        if (null != listView.keyListener) {
          listView.keyListener.onStart();
        }
        break;
      // 结束loading
      case 7:
        if (null != listView.keyListener) {
          listView.keyListener.onStop();
        }
        break;
      case 8:
        // This is the reload the channel and date listeners request; they remove pending 8s before
        // posting another.
        listView.getEpgList();
        break;
      default:
        break;
    }
  }
}
