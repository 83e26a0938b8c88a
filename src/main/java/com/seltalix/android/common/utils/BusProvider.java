package com.seltalix.android.common.utils;

import com.squareup.otto.Bus;

/**
 * The app's one event bus (used on the main thread).
 */
public class BusProvider {

    private static final Bus BUS = new Bus();

    public static Bus getBusInstance() {
        return BUS;
    }
}
