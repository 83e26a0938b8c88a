package com.seltalix.android.ui.bu.entity;

/**
 * An answer of the BU service: code 200 is success, message tells why not.
 */
public class BUResult<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
