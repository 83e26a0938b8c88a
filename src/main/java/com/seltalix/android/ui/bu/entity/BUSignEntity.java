package com.seltalix.android.ui.bu.entity;

/**
 * Sign-in state: gainState 4 = signed today; signList = days signed in the 7-day round; todayBu = today's reward.
 */
public class BUSignEntity {

    public int gainState;
    public int signList;
    public int todayBu;
}
