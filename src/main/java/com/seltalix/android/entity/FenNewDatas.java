package com.seltalix.android.entity;

/**
 * The fans figures of the gateway: how many fans are new since the fans page was last opened.
 */
public class FenNewDatas {

    public int newFansCount;
}
