// Stand-in for the ad SDK's banner ad (an ad service is not rebuilt): it fills the container with
// a placeholder ad and calls back loaded, shown; clicked on a tap, closed on its "×".
package com.sjm.sjmsdk.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import stubads.PlaceholderAd;

public class SjmBannerAd {

    private final Activity activity;
    private final String posId;
    private final SjmBannerAdListener listener;
    private ViewGroup container;

    public SjmBannerAd(Activity activity, String posId, SjmBannerAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    /** Seconds between refreshes; 0 keeps one ad (the stand-in never refreshes). */
    public void setRefresh(int seconds) {
    }

    public void setBannerContainer(ViewGroup container) {
        this.container = container;
    }

    public void loadAD() {
        if (container == null || posId == null || posId.isEmpty()) {
            listener.onSjmAdError(new SjmAdError(40001, "no container or ad slot"));
            return;
        }
        listener.onSjmAdLoaded();
        container.addView(PlaceholderAd.create(activity, PlaceholderAd.SJM, "横幅广告", v -> listener.onSjmAdClicked(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeAllViews();
                listener.onSjmAdClosed();
            }
        }), new ViewGroup.LayoutParams(-1, -2));
        listener.onSjmAdShow();
    }
}
