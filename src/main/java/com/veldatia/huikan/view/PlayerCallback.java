/*
 * Playback events that VeldaTiaPlayer forwards to one registered callback; onTimeUpdate is also
 * sent 0 after two failed restarts.
 */
package com.veldatia.huikan.view;

/**视频播放监听
 *
 */
public interface PlayerCallback {
	
	void onTimeUpdate(int currentTime);
	
	/** 播放错误 */
	void onPlayerError(int errorType,int value);
	
	/** 缓存开始 */
	void onBufferingStart();
	
	/** 缓存结束 */
	void onBufferingEnd();
	
	/** 播放结束 */
	void onCompletion();
}
