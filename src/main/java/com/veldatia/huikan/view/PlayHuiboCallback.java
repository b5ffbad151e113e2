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
     * @param sourceIndex  源索引
     */
    void onPlay(ProgramGroup programGroup, int sourceIndex);

    /**
     * 播放某一集
     *
     * @param programGroup 播放列表
     * @param sourceIndex  源索引
     * @param position     源内位置（毫秒）
     */
    void onPlayAt(ProgramGroup programGroup, int sourceIndex, int position);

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
     * 在当前源内定位（毫秒）
     */
    void onSelect(int position);
}
