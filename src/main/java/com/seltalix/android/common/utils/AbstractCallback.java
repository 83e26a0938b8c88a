package com.seltalix.android.common.utils;

/**
 * A callback whose users override the form they need.
 */
public abstract class AbstractCallback {

    public void callback(int index) {
    }

    public void callback(Object object) {
    }
}
