// Stand-in for the ad SDK's feed (native express) ad (an ad service is not rebuilt): on load it
// calls back loaded, then renders a placeholder ad into the container and calls back shown.
package com.sjm.sjmsdk.ad;

import android.app.Activity;
import android.view.ViewGroup;

import stubads.PlaceholderAd;

public class SjmNativeExpressAd {

    private final Activity activity;
    private final String posId;
    private final SjmNativeExpressAdListener listener;
    private final ViewGroup container;

    public SjmNativeExpressAd(Activity activity, String posId, SjmNativeExpressAdListener listener, ViewGroup container) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
        this.container = container;
    }

    public void loadAd() {
        if (container == null || posId == null || posId.isEmpty()) {
            listener.onSjmAdError(new SjmAdError(40001, "no container or ad slot"));
            return;
        }
        listener.onSjmAdLoaded();
        container.addView(PlaceholderAd.create(activity, PlaceholderAd.SJM, "信息流广告", v -> listener.onSjmAdClicked(), v -> listener.onSjmAdClosed()), new ViewGroup.LayoutParams(-1, -2));
        listener.onSjmAdShow();
    }
}
