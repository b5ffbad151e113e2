/*
 * Moves focus to the given view on the left key without touching text sizes. DialogHelper attaches
 * it to the resource dialog's cancel button so the user can reach ok.
 */
package com.veldatia.huikan.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

class LeftKeyFocusOnlyListener implements View.OnKeyListener {
	private final TextView focusTextView;

	LeftKeyFocusOnlyListener(TextView focusTextView) {
		this.focusTextView = focusTextView;
	}

	@Override
	public boolean onKey(View view, int keycode, KeyEvent event) {
		boolean result = false;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			focusTextView.requestFocus();
			result = true;
			break;
		default:
			break;
		}
		return result;
	}
}
