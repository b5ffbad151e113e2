/*
 * Runs loader status codes on the UI thread. 0 shows a retry-or-exit dialog, 1 a network-error
 * dialog, 2 opens the player, 3 and 4 show or hide the progress bar. Other codes are ignored. The
 * dialog listeners keep this handler to reach the activity.
 */
package com.veldatia.huikan;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veldatia.huikan.view.DialogHelper;

class MainHandler extends Handler {
	final MainActivity activity;

	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			DialogHelper.showDialog(activity.context,
					R.string.dialog_get_main_data_error, R.string.retry,
					R.string.exit, new MainRetryDialogCallback(this), new MainCancelListener(this));
			break;
		case 2:
			activity.startPlayHuiboActivity();
			break;
		case 3:
			activity.progressBar.setVisibility(View.VISIBLE);
			break;
		case 4:
			activity.progressBar.setVisibility(View.INVISIBLE);
			break;
		case 1:
			DialogHelper.showDialog(activity.context,
					R.string.dialog_net_error, R.string.ok, R.string.exit,
					new MainErrorDialogCallback(this), new MainErrorCancelListener(this));
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
