package com.seltalix.android.entity;

/**
 * The "datas" of a gateway answer that holds one object under "data".
 */
public class DatasThree<T> {

    private T data;

    public T getData() {
        return data;
    }
}
