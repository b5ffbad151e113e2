/*
 * Applies control-view updates on the looper of the thread that created this handler. Message 0
 * refreshes the progress bar and the time label from the view's fields. Message 1 relays the
 * auto-hide request posted by ControlAutoHideThread to the view's functionListener.
 */
package com.veldatia.huikan.view;

import android.os.Handler;
import android.os.Message;

import com.veldatia.huikan.net.TimeFormat;

class ControlMessageHandler extends Handler {
	final PlayHuiboControlView view;

	ControlMessageHandler(PlayHuiboControlView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// A value of 100 or more leaves the bar at its previous progress.
			if (view.progressPercent < 100) {
				view.playStateBar.setProgress(view.progressPercent);
			}
			// 更新“当前时间 / 总时长”文字
			if (view.currentTime < view.totalTime) {
				StringBuilder stringBuilder = new StringBuilder();
				stringBuilder.append(
						TimeFormat.formatDuration(view.currentTime)).append(
						" / ");
				stringBuilder
						.append(TimeFormat.formatDuration(view.totalTime));
				view.durationView.setText(stringBuilder.toString());
			}

			break;
		case 1:
			if (view.functionListener != null) {
				view.functionListener.onAutoHide();
			}
			break;
		default:
			break;
		}
	}
}
