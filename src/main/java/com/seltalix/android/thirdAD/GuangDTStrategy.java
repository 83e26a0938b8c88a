package com.seltalix.android.thirdAD;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.seltalix.android.common.widget.MyPagerGalleryViewHasAd;

import java.util.List;
import java.util.Map;

/**
 * Ads served by the GDT ad network. Like the other strategies, each constructor sets only the
 * views its mode needs.
 */
public class GuangDTStrategy implements ThirdADStrategy {

    private static final String SPLASH_POS_ID = "YOUR_GDT_SPLASH_ID";

    private final Activity activity;
    private RelativeLayout adContainer;
    private RelativeLayout bottom;
    private TextView tip;
    private ADClassListener listener;
    private MyPagerGalleryViewHasAd gallery;
    private RelativeLayout bannerParent;
    private UnifiedBannerView bannerView;
    private NativeExpressADView drawView;
    private UnifiedInterstitialAD interstitialAD;

    public GuangDTStrategy(Activity activity, RelativeLayout adContainer, RelativeLayout bottom, TextView tip) {
        this.activity = activity;
        this.adContainer = adContainer;
        this.bottom = bottom;
        this.tip = tip;
    }

    /** Banner mode: the ad goes into bannerParent, or when that is null into the gallery. */
    public GuangDTStrategy(Activity activity, MyPagerGalleryViewHasAd gallery, RelativeLayout bannerParent) {
        this.activity = activity;
        this.gallery = gallery;
        this.bannerParent = bannerParent;
        this.adContainer = bannerParent;
    }

    public GuangDTStrategy(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setClickListener(ADClassListener listener) {
        this.listener = listener;
    }

    @Override
    public void showWelcomAd() {
        new SplashAD(activity, SPLASH_POS_ID, new SplashADListener() {
            @Override
            public void onADPresent() {
                bottom.setVisibility(View.VISIBLE);
                tip.setVisibility(View.VISIBLE);
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADDismissed() {
                if (listener != null) listener.AdCallBack(true);
            }

            @Override
            public void onNoAD(AdError error) {
                if (listener != null) listener.AdCallBack(false);
            }
        }, 3000).fetchAndShowIn(adContainer);
    }

    /** Feed ad in the ad container; emptied and hidden on close or when there is none. */
    @Override
    public void showDrawAd(String posId) {
        if (adContainer == null) {
            return;
        }
        new NativeExpressAD(activity, new ADSize(-1, -2), posId, new NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> ads) {
                drawView = ads.get(0);
                adContainer.removeAllViews();
                adContainer.setVisibility(View.VISIBLE);
                adContainer.addView(drawView);
                drawView.render();
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                adContainer.removeAllViews();
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onNoAD(AdError error) {
                adContainer.removeAllViews();
                adContainer.setVisibility(View.GONE);
            }
        }).loadAD(1);
    }

    @Override
    public void showBannerAd(String posId) {
        bannerView = new UnifiedBannerView(activity, posId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                removeBanner();
            }

            @Override
            public void onADReceive() {
            }

            @Override
            public void onADExposure() {
                if (bannerParent == null) {
                    gallery.startTimer();
                    if (listener != null) listener.AdCallBack(true);
                }
            }

            @Override
            public void onADClosed() {
                removeBanner();
            }

            @Override
            public void onADClicked() {
            }
        });
        if (bannerParent != null) {
            bannerParent.addView(bannerView);
        } else {
            gallery.setAdView(bannerView);
        }
        bannerView.loadAD();
    }

    private void removeBanner() {
        if (bannerParent != null) {
            bannerParent.removeAllViews();
        } else {
            gallery.removeAdview();
        }
    }

    /** Reward video: on the reward the video task (6) is done; closing it ends the page. */
    @Override
    public void showVideoAd(String posId) {
        final RewardVideoAD[] video = new RewardVideoAD[1];
        video[0] = new RewardVideoAD(activity, posId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
            }

            @Override
            public void onVideoCached() {
                video[0].showAD();
            }

            @Override
            public void onADShow() {
                if (listener != null) listener.AdCallBack(false);
            }

            @Override
            public void onReward(Map<String, Object> map) {
                BUTaskUtils.completeTask(activity, 6, "", "");
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onADClose() {
                activity.finish();
            }

            @Override
            public void onError(AdError error) {
                if (listener != null) listener.AdCallBack(false);
            }
        });
        video[0].loadAD();
    }

    @Override
    public void showDialogAd(String posId) {
        interstitialAD = new UnifiedInterstitialAD(activity, posId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                interstitialAD.show();
            }

            @Override
            public void onNoAD(AdError error) {
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADClosed() {
            }
        });
        interstitialAD.loadAD();
    }

    @Override
    public void destoryDrawAd() {
        if (bannerView != null) bannerView.destroy();
        if (drawView != null) drawView.destroy();
        if (interstitialAD != null) interstitialAD.destroy();
        if (bannerParent != null) bannerParent.removeAllViews();
    }
}
