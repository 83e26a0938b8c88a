// Stand-in for the JiDuoXiang ad SDK's listener (an ad service is not rebuilt).
package com.jiduoxiang.ad;

public interface JdxAdListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdReward();

    void onAdError(int code, String msg);
}
