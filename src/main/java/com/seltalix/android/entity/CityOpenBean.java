package com.seltalix.android.entity;

/**
 * Whether a city is open: its status (NOT_FIND, NOT_OPEN, or open) and its id.
 */
public class CityOpenBean {

    private String cityStatus;
    private String cityId;

    public String getCityStatus() {
        return cityStatus;
    }

    public String getCityId() {
        return cityId;
    }
}
