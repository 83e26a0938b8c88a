// Stand-in for the GDT ad SDK's splash ad (an ad service is not rebuilt): it shows a plain
// placeholder ad in the container, reports it present, and dismisses it after fetchDelay ms.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import stubads.PlaceholderAd;

public class SplashAD {

    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private final int fetchDelay;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }

    public void fetchAndShowIn(ViewGroup container) {
        if (container == null || posId == null || posId.isEmpty()) {
            listener.onNoAD(new AdError(4001, "no container or ad position"));
            return;
        }
        PlaceholderAd.splash(activity, container, PlaceholderAd.GDT, v -> listener.onADClicked(), () -> listener.onADPresent(),
                fetchDelay, () -> listener.onADDismissed());
    }
}
