// Stand-in for the JiDuoXiang ad SDK, whose package no file of the app names (an ad service is
// not rebuilt): one ad of a type, shown as a placeholder in the container given (banner, feed) or
// in a window of its own (interstitial, reward video); calls back shown, clicked, closed on its
// "×", and for a reward video the reward after the video's length.
package com.jiduoxiang.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import stubads.PlaceholderAd;

public class JdxAd {

    public static final int BANNER = 1, FEED = 2, INTERSTITIAL = 3, REWARD_VIDEO = 4;
    private static final String[] LABELS = {"", "横幅广告", "信息流广告", "插屏广告", "激励视频"};

    private final Activity activity;
    private final String posId;
    private final int type;
    private final JdxAdListener listener;

    public JdxAd(Activity activity, String posId, int type, JdxAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.type = type;
        this.listener = listener;
    }

    public void load(final ViewGroup container) {
        boolean inWindow = type == INTERSTITIAL || type == REWARD_VIDEO;
        if (posId == null || posId.isEmpty() || (!inWindow && container == null) || activity.isFinishing()) {
            listener.onAdError(1001, "no ad position or container");
            return;
        }
        if (type == REWARD_VIDEO) {
            PlaceholderAd.video(activity, PlaceholderAd.JDX, LABELS[type], v -> listener.onAdClick(), () -> listener.onAdClose(),
                    () -> listener.onAdShow(), () -> listener.onAdReward());
            return;
        }
        if (inWindow) {
            PlaceholderAd.window(activity, PlaceholderAd.JDX, LABELS[type], v -> listener.onAdClick(), () -> listener.onAdClose());
        } else {
            container.addView(PlaceholderAd.create(activity, PlaceholderAd.JDX, LABELS[type], v -> listener.onAdClick(), v -> {
                container.removeView((View) v.getParent());
                listener.onAdClose();
            }), new ViewGroup.LayoutParams(-1, -2));
        }
        listener.onAdShow();
    }
}
