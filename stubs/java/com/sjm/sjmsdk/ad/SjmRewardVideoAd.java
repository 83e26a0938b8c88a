// Stand-in for the ad SDK's reward video (an ad service is not rebuilt): loadAd calls back loaded
// and cached; showAD plays a placeholder in its own window (shown, exposed), and after the
// video's length calls back complete and reward; closing the window calls back closed.
package com.sjm.sjmsdk.ad;

import android.app.Activity;

import stubads.PlaceholderAd;

public class SjmRewardVideoAd {

    private final Activity activity;
    private final String posId;
    private final SjmRewardVideoAdListener listener;
    private boolean loaded;

    public SjmRewardVideoAd(Activity activity, String posId, SjmRewardVideoAdListener listener) {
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
        listener.onSjmAdLoaded(posId);
        listener.onSjmAdVideoCached();
    }

    public void showAD() {
        if (!loaded || activity.isFinishing()) {
            listener.onSjmAdShowError(new SjmAdError(40002, "video not loaded"));
            return;
        }
        loaded = false;
        PlaceholderAd.video(activity, PlaceholderAd.SJM, "激励视频", v -> listener.onSjmAdClick(),
                () -> listener.onSjmAdClose(), () -> {
            listener.onSjmAdShow();
            listener.onSjmAdExpose();
        }, () -> {
            listener.onSjmAdVideoComplete();
            listener.onSjmAdReward("1");
        });
    }
}
