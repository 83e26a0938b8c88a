package com.seltalix.android.thirdAD;

/**
 * A list adapter that holds a feed ad row: told when the ad is ready and when it goes away.
 */
public interface AdInterfaceAdapter {

    void refreshAdview();

    void removeAdView();
}
