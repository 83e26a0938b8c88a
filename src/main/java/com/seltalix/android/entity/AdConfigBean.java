/*
 * Holds one ad place's settings: its id, position, show type, push strategy, the priorNum count,
 * its ad type and its update time. The class declares getters and no setters, and toString lists
 * all seven fields for logging.
 */
package com.seltalix.android.entity;

/**
 * One ad place's strategy: how often the third-party ad shows against the app's own.
 */
public class AdConfigBean {

    private int adId;
    private String position;
    private String showType;
    private String pushStrategy;
    private int priorNum;
    private String adType;
    private String updateTime;

    public int getAdId() {
        return adId;
    }

    public String getPosition() {
        return position;
    }

    public String getShowType() {
        return showType;
    }

    public String getPushStrategy() {
        return pushStrategy;
    }

    public int getPriorNum() {
        return priorNum;
    }

    public String getAdType() {
        return adType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    @Override
    public String toString() {
        // String fields that are null print as null.
        return "AdConfigBean{adId=" + adId + ", position=" + position + ", showType=" + showType
                + ", pushStrategy=" + pushStrategy + ", priorNum=" + priorNum + ", adType=" + adType
                + ", updateTime=" + updateTime + '}';
    }
}
