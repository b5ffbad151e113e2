/*
 * Passes events from the replay list view to PlayHuiboActivity. It shows and hides the progress
 * bar, seeks the player, and starts playback of a chosen programme. After starting playback it
 * sends the channel and the now and next titles to the control bar.
 */
package com.veldatia.huikan;

import com.veldatia.huikan.model.ProgramGroup;
import com.veldatia.huikan.model.ScoreItem;
import com.veldatia.huikan.net.ToastUtil;
import com.veldatia.huikan.view.PlayHuiboCallback;

class ChannelListListener implements PlayHuiboCallback {
	final PlayHuiboActivity activity;

	ChannelListListener(PlayHuiboActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.showProgress();
	}

	@Override
	public void onSelect(int position) {
		activity.player.seekTo(position);
	}

	@Override
	public void onPlay(ProgramGroup item, int sourceIndex) {
		try {
			if (item.getUrl() != null && !("".equals(item.getUrl()))) {
				// Stored on the activity so that handler message 5 can replay the same URL at a
				// saved position.
				activity.playUrl = item.getUrl();
				activity.player.play(activity.playUrl);
				activity.controlView.setPlayInfo(activity.huiboListView.getPlayChannelBean(),
						activity.huiboListView.getNowPlayTitle(), activity.huiboListView.getNextPlayTitle(), item);
			} else if (item.getItems() != null) {
				activity.playUrl = ((ScoreItem) item.getItems().get(sourceIndex)).getUrl();
				activity.player.play(activity.playUrl);
				activity.controlView.setPlayInfo(activity.huiboListView.getPlayChannelBean(),
						activity.huiboListView.getNowPlayTitle(), activity.huiboListView.getNextPlayTitle(), item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPlayAt(ProgramGroup item, int sourceIndex, int position) {
		// Unlike onPlay there is no try here, so a bad index or item type throws to the caller.
		activity.playUrl = ((ScoreItem) item.getItems().get(sourceIndex)).getUrl();
		activity.player.playAt(activity.playUrl, position);
	}

	@Override
	public void onMessage(String message) {
		ToastUtil.showToast(activity.context, message);
	}

	@Override
	public void onStop() {
		activity.hideProgress();
	}
}
