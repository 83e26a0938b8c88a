// Stand-in for the ad SDK's feed (native express) listener (an ad service is not rebuilt).
package com.sjm.sjmsdk.ad;

public interface SjmNativeExpressAdListener {
    void onSjmAdLoaded();

    void onSjmAdShow();

    void onSjmAdClicked();

    void onSjmAdClosed();

    void onSjmAdError(SjmAdError error);
}
