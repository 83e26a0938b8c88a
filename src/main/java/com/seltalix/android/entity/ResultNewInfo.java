package com.seltalix.android.entity;

/**
 * Answer of the gateway (NEW_HOST): a code (200 is success), a message and the data.
 */
public class ResultNewInfo<T> {

    private int code;
    private String msg;
    private T datas;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getDatas() {
        return datas;
    }
}
