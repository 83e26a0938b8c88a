package com.seltalix.android.ui.live.model;

/**
 * The answer of getPullUrl: the room to watch and its pull addresses, joined by a comma.
 */
public class PullBean {

    private String headurl;
    private String groupId;
    private String liveId;
    private String pullUrl;
    private String liveName;
    private String beginTimePra;

    public String getHeadurl() {
        return headurl;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getPullUrl() {
        return pullUrl;
    }

    public String getLiveName() {
        return liveName;
    }

    public String getBeginTimePra() {
        return beginTimePra;
    }
}
