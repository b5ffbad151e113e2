/*
 * Two no-argument callbacks that a controller implements to start and pause playback.
 */
package com.veldatia.huikan.view;

/**回播、直播播放、暂停控制接口
 * 
 *
 */
public interface PlayControlListener {
	
	void onPlay();
	void onPause();
	
}
