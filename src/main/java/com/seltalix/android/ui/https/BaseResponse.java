/*
 * Holds the common fields Gson fills from a server answer: a success flag, a code, a message and a
 * payload of type T read from either the data key or the value key; callers use the getter that
 * matches the key their answer carries.
 */
package com.seltalix.android.ui.https;

/**
 * The envelope of the server's JSON answers.
 */
public class BaseResponse<T> {

    private boolean success;
    private String code;
    private String msg;
    private T data;
    private T value;

    public boolean isSuccessed() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public T getValue() {
        return value;
    }
}
