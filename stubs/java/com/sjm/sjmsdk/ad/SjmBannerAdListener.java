// Stand-in for the ad SDK's banner listener (an ad service is not rebuilt).
package com.sjm.sjmsdk.ad;

public interface SjmBannerAdListener {
    void onSjmAdLoaded();

    void onSjmAdShow();

    void onSjmAdClicked();

    void onSjmAdClosed();

    void onSjmAdError(SjmAdError error);
}
