// Stand-in for the GDT ad SDK's reward video (an ad service is not rebuilt): loadAD calls back
// loaded and cached; showAD plays a placeholder in its own window, after the video's length
// calls back complete and reward; closing the window calls back closed.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import stubads.PlaceholderAd;

public class RewardVideoAD {

    private final Activity activity;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;

    public RewardVideoAD(Activity activity, String posId, RewardVideoADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (posId == null || posId.isEmpty()) {
            listener.onError(new AdError(4001, "no ad position"));
            return;
        }
        loaded = true;
        listener.onADLoad();
        listener.onVideoCached();
    }

    public void showAD() {
        if (!loaded || activity.isFinishing()) {
            listener.onError(new AdError(4002, "video not loaded"));
            return;
        }
        loaded = false;
        PlaceholderAd.video(activity, PlaceholderAd.GDT, "激励视频", v -> { }, () -> listener.onADClose(),
                () -> listener.onADShow(), () -> {
            listener.onVideoComplete();
            Map<String, Object> reward = new HashMap<>();
            reward.put("transId", posId + System.currentTimeMillis());
            listener.onReward(reward);
        });
    }
}
