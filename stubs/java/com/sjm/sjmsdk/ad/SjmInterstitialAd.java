// Stand-in for the ad SDK's interstitial ad (an ad service is not rebuilt): loadAd calls back
// loaded; showAd opens the placeholder ad in its own window, calls back shown, closed on "×".
package com.sjm.sjmsdk.ad;

import android.app.Activity;

import stubads.PlaceholderAd;

public class SjmInterstitialAd {

    private final Activity activity;
    private final String posId;
    private final SjmInterstitialAdListener listener;
    private boolean loaded;

    public SjmInterstitialAd(Activity activity, String posId, SjmInterstitialAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        if (posId == null || posId.isEmpty()) {
            listener.onSjmAdError(new SjmAdError(40001, "no ad slot"));
            return;
        }
        loaded = true;
        listener.onSjmAdLoaded();
    }

    public void showAd() {
        if (!loaded || activity.isFinishing()) {
            listener.onSjmAdError(new SjmAdError(40002, "ad not loaded"));
            return;
        }
        loaded = false;
        PlaceholderAd.window(activity, PlaceholderAd.SJM, "插屏广告", v -> listener.onSjmAdClicked(), listener::onSjmAdClosed);
        listener.onSjmAdShow();
    }
}
