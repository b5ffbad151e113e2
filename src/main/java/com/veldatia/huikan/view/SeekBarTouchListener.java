/*
 * Seeks when the control view's progress bar is pressed: the press's x position is mapped to a
 * time and passed to onSeek. It also records the action time for auto-hide, and other touch
 * actions are not consumed.
 */
package com.veldatia.huikan.view;

import android.view.MotionEvent;
import android.view.View;

class SeekBarTouchListener implements View.OnTouchListener {
	final PlayHuiboControlView view;

	SeekBarTouchListener(PlayHuiboControlView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			view.lastActionTime = System.currentTimeMillis();
			// For example, x 150 on a 600 px bar gives 0.25, so a total of 3600 seeks to 900.
			float fraction = event.getX() / view.playStateBar.getWidth();
			double targetTime = view.totalTime * fraction;
			if (view.functionListener != null) {
				view.functionListener.onSeek(targetTime);
			}
			view.seeking = false;
			view.playStateBar.setSecondaryProgress(0);
			return true;
		}
		return false;

	}
}
