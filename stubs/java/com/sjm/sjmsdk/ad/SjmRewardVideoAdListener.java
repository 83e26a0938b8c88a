// Stand-in for the ad SDK's reward-video listener (an ad service is not rebuilt).
package com.sjm.sjmsdk.ad;

public interface SjmRewardVideoAdListener {
    void onSjmAdLoaded(String adId);

    void onSjmAdExpose();

    void onSjmAdVideoCached();

    void onSjmAdShow();

    void onSjmAdClick();

    void onSjmAdClose();

    void onSjmAdError(SjmAdError error);

    void onSjmAdReward(String amount);

    void onSjmAdTradeId(String tradeId, String adId, boolean verified);

    void onSjmAdVideoComplete();

    void onSjmAdShowError(SjmAdError error);
}
