package com.seltalix.android.interfaces;

/**
 * Told that something was done, with what it was done with.
 */
public interface ClickListener<T> {
    void doSomething(T t);
}
