package com.veldatia.huikan.view;

import com.veldatia.huikan.model.ProgramGroup;

/**
 * 播放控件回调接口
 */
public interface PlayHuiboCallback {
    /**
     * 点击播放
     *
     * @param programGroup 播放列表
     * @param programIndex 集数
     */
    void onPlay(ProgramGroup programGroup, int programIndex);

    /**
     * 播放某一集
     *
     * @param programGroup 播放列表
     * @param groupIndex   列表索引
     * @param programIndex 集数
     */
    void onPlayAt(ProgramGroup programGroup, int groupIndex, int programIndex);

    /**
     * 显示提示信息
     *
     * @param message 提示信息
     */
    void onMessage(String message);

    /**
     * 开始loading
     */
    void onStart();

    /**
     * 结束loading
     */
    void onStop();

    /**
     * 切换频道
     */
    void onSelect(int channelId);
}
