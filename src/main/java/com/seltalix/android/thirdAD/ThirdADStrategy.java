package com.seltalix.android.thirdAD;

/**
 * One ad network's way of showing each kind of ad place. Each implementation shows only the
 * places its constructor was given views for.
 */
public interface ThirdADStrategy {

    void showDrawAd(String posId);

    void showBannerAd(String posId);

    void showWelcomAd();

    void showVideoAd(String posId);

    void showDialogAd(String posId);

    void destoryDrawAd();

    void setClickListener(ADClassListener adClickListener);
}
