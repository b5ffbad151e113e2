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
	public void onSelect(int selectedIndex) {
		activity.player.seekTo(selectedIndex);
	}

	@Override
	public void onPlay(ProgramGroup item, int index) {
		try {
			if (item.getUrl() != null && !("".equals(item.getUrl()))) {
				activity.playUrl = item.getUrl();
				activity.player.play(activity.playUrl);
				activity.controlView.setPlayInfo(activity.huiboListView.getPlayChannelBean(),
						activity.huiboListView.getNowPlayTitle(), activity.huiboListView.getNextPlayTitle(), item);
			} else if (item.getItems() != null) {
				activity.playUrl = ((ScoreItem) item.getItems().get(index)).getUrl();
				activity.player.play(activity.playUrl);
				activity.controlView.setPlayInfo(activity.huiboListView.getPlayChannelBean(),
						activity.huiboListView.getNowPlayTitle(), activity.huiboListView.getNextPlayTitle(), item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPlayAt(ProgramGroup item, int groupIndex, int index) {
		activity.playUrl = ((ScoreItem) item.getItems().get(groupIndex)).getUrl();
		activity.player.playAt(activity.playUrl, index);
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
