package com.veldatia.huikan.view;

/**视频显示接口
 *
 */
public interface PlaybackSurface{

}
