package com.veldatia.huikan.view;

/**直播、回播播放器操作回调接口
 * 
 *
 */
public interface SeekListener {

	/**直播Seek
	 * @param targetTime
	 */
	void onSeek(double targetTime);
	
	/**自动隐藏*/
	void onAutoHide();
	
}
