package com.seltalix.android.ui.bureau.bean;

/**
 * A city of the area list; nameTag is the letter it is grouped under in the picker.
 */
public class CityInfo {

    private String areaId;
    private String areaName;
    private String firstLetter;
    private String nameTag;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public String getNameTag() {
        return nameTag;
    }

    public void setNameTag(String nameTag) {
        this.nameTag = nameTag;
    }
}
