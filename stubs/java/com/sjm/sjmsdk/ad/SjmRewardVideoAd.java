// Stand-in for the ad SDK's reward video (an ad service is not rebuilt): loadAd calls back loaded
// and cached; showAD plays a placeholder in its own window (shown, exposed), and after the
// video's length calls back complete and reward; closing the window calls back closed.
package com.sjm.sjmsdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import stubads.PlaceholderAd;

public class SjmRewardVideoAd {

    /** How long the placeholder video plays, in ms. */
    public static final long VIDEO_MS = 3000;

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
        final boolean[] closed = {false};
        PlaceholderAd.window(activity, PlaceholderAd.SJM, "激励视频", v -> listener.onSjmAdClick(), () -> {
            closed[0] = true;
            listener.onSjmAdClose();
        });
        listener.onSjmAdShow();
        listener.onSjmAdExpose();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (closed[0]) return;
            listener.onSjmAdVideoComplete();
            listener.onSjmAdReward("1");
        }, VIDEO_MS);
    }
}
