// Stand-in for the ad SDK's reward video (an ad service is not rebuilt): plays a placeholder in
// its own window (shown), after the video's length calls back complete and the verified reward;
// closing the window calls back closed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import stubads.PlaceholderAd;

public class TTRewardVideoAd {

    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final Dialog window = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView video = new TextView(activity);
        video.setText("激励视频  ×");
        video.setTextColor(Color.WHITE);
        video.setBackgroundColor(PlaceholderAd.TT);
        video.setGravity(Gravity.CENTER);
        video.setOnClickListener(v -> window.dismiss());
        window.setContentView(video);
        final boolean[] closed = {false};
        window.setOnDismissListener(d -> {
            closed[0] = true;
            if (listener != null) listener.onAdClose();
        });
        window.show();
        if (listener != null) listener.onAdShow();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (closed[0] || listener == null) return;
            listener.onVideoComplete();
            listener.onRewardVerify(true, 1, "奖励");
        }, PlaceholderAd.VIDEO_MS);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdClose();

        void onVideoComplete();

        void onRewardVerify(boolean verified, int amount, String name);
    }
}
