// Stand-in for the GDT ad SDK's interstitial (an ad service is not rebuilt): loadAD calls back
// received; show opens the placeholder ad in its own window (opened), closed on its "×".
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;

import com.qq.e.comm.util.AdError;

import stubads.PlaceholderAd;

public class UnifiedInterstitialAD {

    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private Dialog window;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (posId == null || posId.isEmpty()) {
            listener.onNoAD(new AdError(4001, "no ad position"));
            return;
        }
        loaded = true;
        listener.onADReceive();
    }

    public void show() {
        if (!loaded || activity.isFinishing()) {
            listener.onNoAD(new AdError(4002, "ad not loaded"));
            return;
        }
        loaded = false;
        window = PlaceholderAd.window(activity, PlaceholderAd.GDT, "插屏广告", v -> listener.onADClicked(), listener::onADClosed);
        listener.onADOpened();
    }

    public void destroy() {
        if (window != null && window.isShowing()) window.dismiss();
    }
}
