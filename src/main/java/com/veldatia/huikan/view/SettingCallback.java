package com.veldatia.huikan.view;

/**
 * 设置列表的功能回调
 */
public interface SettingCallback {
    /**
     * 关闭窗口
     */
    void onClose();

    /**
     * 刷新节目单
     */
    void onRefresh();

    /**
     * 切换源
     */
    void onSwitchSource();
}
