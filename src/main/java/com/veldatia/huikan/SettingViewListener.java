/*
 * Handles settings menu actions, each of which first hides the menu. Refresh asks the list to
 * recheck the current source. onClose runs an update check with a toast. Switching source starts
 * the com.veldatia activity when that package is installed; otherwise it sends message 4, which
 * installs, waits for or downloads its APK.
 */
package com.veldatia.huikan;

import android.content.Intent;
import android.view.View;

import com.veldatia.huikan.view.SettingCallback;

class SettingViewListener implements SettingCallback {
	final PlayHuiboActivity activity;
	
	SettingViewListener(PlayHuiboActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.settingView.setVisibility(View.INVISIBLE);
		activity.huiboListView.checkSourcePlayable();
	}

	@Override
	public void onClose() {
		activity.settingView.setVisibility(View.INVISIBLE);
		activity.checkUpdate(true);
	}

	@Override
	public void onSwitchSource() {
		activity.settingView.setVisibility(View.INVISIBLE);
		if (activity.isPackageInstalled("com.veldatia")) {
			Intent intent = new Intent();
			intent.setClassName("com.veldatia", "com.veldatia.VeldaTiaActivity");
			activity.context.startActivity(intent);
		} else {
			activity.sendDelayedMessage(4, 0, 0);
		}
	}
}
