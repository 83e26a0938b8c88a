// Stand-in for the ad SDK's splash ad (an ad service is not rebuilt): it fills the container with
// a plain placeholder ad and calls back as an SDK would (loaded, shown, then tick-over after
// fetchDelay seconds; clicked on a tap).
package com.sjm.sjmsdk.ad;

import android.app.Activity;
import android.view.ViewGroup;

import stubads.PlaceholderAd;

public class SjmSplashAd {

    private final Activity activity;
    private final SjmSplashAdListener listener;
    private final String slotId;
    private final int fetchDelay;

    public SjmSplashAd(Activity activity, SjmSplashAdListener listener, String slotId, int fetchDelay) {
        this.activity = activity;
        this.listener = listener;
        this.slotId = slotId;
        this.fetchDelay = fetchDelay;
    }

    public void fetchAndShowIn(ViewGroup container) {
        if (container == null || slotId == null || slotId.isEmpty()) {
            listener.onSjmAdError(new SjmAdError(40001, "no container or ad slot"));
            return;
        }
        PlaceholderAd.splash(activity, container, PlaceholderAd.SJM, v -> listener.onSjmAdClicked(), () -> {
            listener.onSjmAdLoaded();
            listener.onSjmAdShow();
        }, fetchDelay * 1000L, () -> listener.onSjmAdTickOver());
    }
}
