package com.seltalix.android.common.widget;

/**
 * What a StatusLinearLayout shows: its content (NORMAL) or one of the states with its message.
 */
public enum NetStatus {
    NORMAL(""),
    LOADING("加载中..."),
    NODATA("暂无数据"),
    NO_NET("网络不给力，请检查网络"),
    SYSTEM_MAINTAIN("系统维护中，请稍后再试");

    final String text;

    NetStatus(String text) {
        this.text = text;
    }
}
