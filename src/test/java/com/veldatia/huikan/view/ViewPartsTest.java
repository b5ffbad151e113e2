/*
 * Robolectric tests for smaller view parts and helpers, each run against a freshly set-up plain
 * Activity. They cover LoadingView drawing and starting its animation when shown, and
 * PlayHuiboControlView built in code. They also cover DialogHelper's two-button dialogs, with
 * focus, text size and click callbacks, and ToastUtil reusing a single Toast.
 */
package com.veldatia.huikan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.veldatia.huikan.AppConfig;
import com.veldatia.huikan.R;
import com.veldatia.huikan.net.ToastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewPartsTest {
	/**
	 * JUnit creates a new test instance for each test, so each test gets its own activity.
	 */
	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void loadingViewDrawsItsBitmapsAndStartsTurningWhenShown() {
		LoadingView view = new LoadingView(activity, null);
		activity.setContentView(view);
		// Draws into a 200 × 200 bitmap so the drawing code runs with real sizes. Going from
		// INVISIBLE back to VISIBLE is expected to create loadingAnimation.
		view.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		view.setVisibility(View.INVISIBLE);
		view.setVisibility(View.VISIBLE);
		assertNotNull(view.loadingAnimation);
		// The three-argument constructor is also expected to draw without failing.
		new LoadingView(activity, null, 0).draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void controlViewMadeInCodeHasItsBarAndHides() {
		PlayHuiboControlView view = new PlayHuiboControlView(activity);
		view.setVisibility(View.INVISIBLE);
		// A control view built with only a context is expected to create its bar, with secondary
		// progress 0.
		assertEquals(0, view.playStateBar.getSecondaryProgress());
	}

	@Test
	public void dialogButtonsTakeFocusWithTheArrowsAndReportTheirClick() {
		List<String> clicks = new ArrayList<String>();
		DialogButtonListener listener = new DialogButtonListener() {
			public void onPositiveClick() {
				clicks.add("ok");
			}

			public void onNegativeClick() {
				clicks.add("cancel");
			}
		};
		// Set before the dialog is shown; the focused button is later expected to have the larger
		// text size.
		AppConfig.textSizeLarge = 30;
		AppConfig.textSizeSmall = 10;
		DialogHelper.showTextDialog(activity, "退出播放还是暂停?", R.string.exit, R.string.pause, listener, null);
		Dialog dialog = DialogHelper.dialog;
		// Runs the work posted to the main looper before focus is checked; the positive button is
		// expected to hold focus first.
		shadowOf(Looper.getMainLooper()).idle();
		TextView ok = dialog.findViewById(R.id.dialog_ok);
		TextView cancel = dialog.findViewById(R.id.dialog_cancle);
		assertTrue(ok.isFocused());
		// DPAD_RIGHT moves focus from the ok button to the cancel button.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertTrue(cancel.isFocused());
		assertTrue(cancel.getTextSize() > ok.getTextSize());
		cancel.performClick();
		ok.performClick();
		// Each button reports to its own listener method, so the clicks arrive in the order they
		// were made.
		assertEquals(List.of("cancel", "ok"), clicks);

		DialogHelper.showDialog(activity, R.string.dialog_net_error, R.string.ok, R.string.exit, listener, null);
		// The message comes from the string resource under the zh-rCN test locale.
		assertEquals("网络连接失败，请检查网络设置", ((TextView) DialogHelper.dialog.findViewById(R.id.dialog_msg)).getText());
		DialogHelper.dismiss();
		// dismiss leaves DialogHelper.dialog referring to the dialog, which is then no longer
		// showing.
		assertTrue(!DialogHelper.dialog.isShowing());
	}

	@Test
	public void toastsShareOneToastWhoseTextIsReplaced() {
		ToastUtil.showToast(activity, "first");
		Toast toast = ShadowToast.getLatestToast();
		ToastUtil.showToast(activity, "second");
		// The second call returns the same Toast object as the first, with only the text of
		// text_toast_tv replaced.
		assertSame(toast, ShadowToast.getLatestToast());
		assertEquals("second", ((TextView) toast.getView().findViewById(R.id.text_toast_tv)).getText());
	}
}
