package com.seltalix.android.ui.home;

import com.seltalix.android.common.utils.LogUtils;

/**
 * Times the visits to the life page: start() when it shows, stop() when it is gone logs how long it was open.
 */
public class LifeActivityTrackService {

    private static long startedAt;

    public static void start() {
        if (startedAt == 0) startedAt = System.currentTimeMillis();
    }

    public static void stop() {
        if (startedAt == 0) return;
        LogUtils.i("LifeActivityTrack", "life page open " + (System.currentTimeMillis() - startedAt) + " ms");
        startedAt = 0;
    }
}
