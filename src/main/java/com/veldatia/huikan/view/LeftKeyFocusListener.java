/*
 * On the left key, moves focus to the other button, gives that button the large text size and
 * gives the current one the small size. DialogHelper attaches it to the string dialog's cancel
 * button.
 */
package com.veldatia.huikan.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.veldatia.huikan.AppConfig;

class LeftKeyFocusListener implements View.OnKeyListener {
	private final TextView focusTextView;
	private final TextView oldTextView;

	LeftKeyFocusListener(TextView focusTextView, TextView oldTextView) {
		this.focusTextView = focusTextView;
		this.oldTextView = oldTextView;
	}

	@Override
	public boolean onKey(View view, int keycode, KeyEvent event) {
		boolean result = false;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			focusTextView.requestFocus();
			focusTextView.setTextSize(AppConfig.textSizeLarge);
			oldTextView.setTextSize(AppConfig.textSizeSmall);
			result = true;
			break;
		default:
			break;
		}
		// Left is consumed on both press and release, which stops the default focus search; other
		// keys return false.
		return result;
	}
}
