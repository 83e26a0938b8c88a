package com.seltalix.android.entity.home;

/**
 * One banner page: its picture, and where a tap on it leads.
 */
public class BannerInfo {

    public String adUrl;
    public String pointUrl;
    public String pointType;

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public void setPointUrl(String pointUrl) {
        this.pointUrl = pointUrl;
    }

    public void setPointType(String pointType) {
        this.pointType = pointType;
    }
}
