// Stand-in for the ad SDK's splash ad (an ad service is not rebuilt): it fills the container with
// a plain placeholder ad and calls back as an SDK would (loaded, shown, then tick-over after
// fetchDelay seconds; clicked on a tap).
package com.sjm.sjmsdk.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
        TextView ad = new TextView(activity);
        ad.setText("广告");
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(PlaceholderAd.SJM);
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSjmAdClicked();
            }
        });
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onSjmAdLoaded();
        listener.onSjmAdShow();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onSjmAdTickOver();
            }
        }, fetchDelay * 1000L);
    }
}
