package com.seltalix.android.entity;

/**
 * The "datas" of the balance answer: the usable red-packet total under "data".
 */
public class Datas {

    private Amount data;

    public Amount getData() {
        return data;
    }

    public static class Amount {
        public String userAmount;
    }
}
