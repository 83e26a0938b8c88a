package com.seltalix.android.ui.newmain.terminal.bean;

/**
 * A province or city as the area list gives it.
 */
public class CityListBean {

    private String areaId;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }
}
