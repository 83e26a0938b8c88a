package com.seltalix.android.callback;

/**
 * Told which item of a list was tapped.
 */
public interface OnItemClickListener<T> {
    void onclik(T t);
}
