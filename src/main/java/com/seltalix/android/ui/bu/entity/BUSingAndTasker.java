package com.seltalix.android.ui.bu.entity;

/**
 * The user's sign-in state, BU asset and rank.
 */
public class BUSingAndTasker {

    public BUSignEntity sign;
    public Asset asset;
    public int rank;

    public static class Asset {
        public String realBuValue;
    }
}
