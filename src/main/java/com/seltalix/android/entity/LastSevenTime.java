package com.seltalix.android.entity;

/**
 * How many people joined the user's invitation network on one day (yyyy-MM-dd).
 */
public class LastSevenTime {

    private String addDate;
    private int peopleNum;

    public String getAddDate() {
        return addDate;
    }

    public int getPeopleNum() {
        return peopleNum;
    }
}
