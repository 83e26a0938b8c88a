// Stand-in for the ad SDK's splash listener (an ad service is not rebuilt).
package com.sjm.sjmsdk.ad;

public interface SjmSplashAdListener {
    void onSjmAdClicked();

    void onSjmAdLoaded();

    void onSjmAdError(SjmAdError error);

    void onSjmAdShow();

    void onSjmAdDismissed();

    void onSjmAdTickOver();

    void onSjmAdLoadTimeOut();
}
