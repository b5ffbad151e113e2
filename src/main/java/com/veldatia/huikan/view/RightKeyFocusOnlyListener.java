/*
 * Moves focus to the given view on the right key without touching text sizes. DialogHelper
 * attaches it to the resource dialog's ok button so the user can reach cancel.
 */
package com.veldatia.huikan.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

class RightKeyFocusOnlyListener implements View.OnKeyListener {
	private final TextView focusTextView;

	RightKeyFocusOnlyListener(TextView focusTextView) {
		this.focusTextView = focusTextView;
	}

	@Override
	public boolean onKey(View view, int keycode, KeyEvent event) {
		boolean result = false;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			focusTextView.requestFocus();
			result = true;
			break;
		default:
			break;
		}
		return result;
	}
}
