package com.seltalix.android.thirdAD;

/**
 * Told when an ad has ended, shown or not.
 */
public interface ADClassListener {
    void AdCallBack(boolean success);
}
