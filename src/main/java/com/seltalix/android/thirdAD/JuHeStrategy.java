/*
 * Shows ads through the Sjm SDK for one activity as a ThirdADStrategy: each public show method
 * forwards to a private loader that builds an SDK ad object with an anonymous listener and calls
 * its load method. Which views the ad uses depends on the constructor: rel_content for native
 * express ads, banner_parent or the gallery widget for banners, rel_welcome_bottom and txt_tip for
 * the welcome screen, and jumpValue and BUValue for the reward video. Listener callbacks then show
 * or clear those views and report through mADClassListener, which only receives calls if
 * setClickListener ran first. Reward videos and interstitials go on screen only after the SDK
 * reports them cached or loaded.
 */
package com.seltalix.android.thirdAD;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltalix.android.appservice.MyApplication;
import com.seltalix.android.common.utils.BaiduMtj;
import com.seltalix.android.common.utils.ToastUtils;
import com.seltalix.android.common.widget.MyPagerGalleryViewHasAd;
import com.seltalix.android.ui.im.emotion.util.DisplayUtils;
import com.sjm.sjmsdk.ad.SjmAdError;
import com.sjm.sjmsdk.ad.SjmBannerAd;
import com.sjm.sjmsdk.ad.SjmBannerAdListener;
import com.sjm.sjmsdk.ad.SjmInterstitialAd;
import com.sjm.sjmsdk.ad.SjmInterstitialAdListener;
import com.sjm.sjmsdk.ad.SjmNativeExpressAd;
import com.sjm.sjmsdk.ad.SjmNativeExpressAdListener;
import com.sjm.sjmsdk.ad.SjmRewardVideoAd;
import com.sjm.sjmsdk.ad.SjmRewardVideoAdListener;
import com.socks.library.KLog;

import java.util.HashMap;
import java.util.Map;

public class JuHeStrategy implements ThirdADStrategy {
    private Activity mContext;
    private RelativeLayout rel_content;
    private RelativeLayout rel_welcome_bottom;

    private MyPagerGalleryViewHasAd widget_index_banner_gallery;    //创建轮播控件，没有广告时候不显示

    /**
     * Set only by the adapter constructor; drawAd's callbacks reach it only when rel_content is
     * null.
     */
    private AdInterfaceAdapter mAdapter;
    private RelativeLayout banner_parent;
    /**
     * Chooses which reward action onSjmAdReward runs; BUValue is handed to AdUtils in the
     * loop-task and bao_xiang cases.
     */
    private String jumpValue;
    private String BUValue;

    public JuHeStrategy(Activity mContext, AdInterfaceAdapter mAdapter) {
        this.mAdapter = mAdapter;
        this.mContext = mContext;
    }

    /**
     * When banner_parent is null, bannerAd places the banner in the gallery widget instead, so at
     * least one of the two must be non-null before showBannerAd.
     */
    public JuHeStrategy(Activity mContext, MyPagerGalleryViewHasAd widget_index_banner_gallery, RelativeLayout banner_parent) {
        this.mContext = mContext;
        this.widget_index_banner_gallery = widget_index_banner_gallery;
        this.banner_parent = banner_parent;
    }

    public JuHeStrategy(Activity mContext) {
        this.mContext = mContext;
    }

    public JuHeStrategy(Activity mContext, RelativeLayout rel_content) {
        this.mContext = mContext;
        this.rel_content = rel_content;
    }

    /**
     * welcomeAd calls txt_tip whenever rel_welcome_bottom is non-null, so txt_tip must not be null
     * if the bottom layout is given.
     */
    public JuHeStrategy(Activity mContext, RelativeLayout rel_content, RelativeLayout rel_welcome_bottom, TextView txt_tip) {
        this.mContext = mContext;
        this.rel_content = rel_content;
        this.rel_welcome_bottom = rel_welcome_bottom;
        this.txt_tip = txt_tip;
    }

    /**
     * Sets the values onSjmAdReward reads; every container stays null, so drawAd returns without
     * loading and destoryDrawAd does nothing.
     */
    public JuHeStrategy(Activity mContext, String jumpValue, String BUValue) {
        this.jumpValue = jumpValue;
        this.BUValue = BUValue;
        this.mContext = mContext;
    }

    @Override
    public void showDrawAd(String posId) {
        drawAd(posId);
    }

    @Override
    public void showBannerAd(String posId) {
        bannerAd(posId);
    }

    @Override
    public void showWelcomAd() {
        welcomeAd();
    }

    @Override
    public void showVideoAd(String posId) {
        videoAd(posId);
    }

    @Override
    public void showDialogAd(String posId) {
        DialogAd(posId);
    }

    /**
     * Clears only banner_parent; a native ad in rel_content and a banner held by the gallery
     * widget stay in place.
     */
    @Override
    public void destoryDrawAd() {
        if (banner_parent != null) {
            banner_parent.removeAllViews();
        }
    }

    /**
     * A fresh container is created on each bannerAd call, and the SDK draws the banner into it.
     */
    RelativeLayout bannerView;

    /**
     * Returns before any SDK object is created when rel_content is null; the SDK is given
     * rel_content as the ad's container.
     */
    private void drawAd(String posId) {
        int width = DisplayUtils.getScreenWidthPixels(mContext);   // 屏幕宽度（像素）
        int height = DisplayUtils.dp2px(mContext, 32);
        if (rel_content == null) {
            return;
        }
        SjmNativeExpressAd nativeExpressAd = new SjmNativeExpressAd(mContext, "YOUR_NATIVE_AD_ID", new SjmNativeExpressAdListener() {//调用信息流广告
            @Override
            public void onSjmAdLoaded() {
                if (rel_content != null) {

                    rel_content.setVisibility(View.VISIBLE);
                    rel_content.removeAllViews();
                } else if (mAdapter != null) {
                    mAdapter.refreshAdview();
                }

            }


            @Override
            public void onSjmAdShow() {

            }

            @Override
            public void onSjmAdClicked() {

            }

            @Override
            public void onSjmAdClosed() {
                if (rel_content != null) {

                    rel_content.removeAllViews();
                    rel_content.setVisibility(View.GONE);
                } else if (mAdapter != null) {
                    mAdapter.removeAdView();
                }
            }

            @Override
            public void onSjmAdError(SjmAdError error) {

                if (rel_content != null) {

                    rel_content.removeAllViews();
                    rel_content.setVisibility(View.GONE);

                }
            }
        }, rel_content);
        nativeExpressAd.loadAd();
    }

    /**
     * Each call adds another RelativeLayout; with banner_parent set, earlier banners stay beside
     * it unless destoryDrawAd cleared them.
     */
    private void bannerAd(String posId) {
        KLog.d("----聚合 banner广告-");
        bannerView = new RelativeLayout(mContext);
        if (banner_parent != null) {
            banner_parent.addView(bannerView);
        } else {
            // With banner_parent null this dereferences the gallery widget, so a null widget here
            // throws NullPointerException.
            widget_index_banner_gallery.setAdView(bannerView);
        }
        SjmBannerAd bannerAd = new SjmBannerAd(mContext, "YOUR_BANNER_AD_ID", new SjmBannerAdListener() {
            @Override
            public void onSjmAdLoaded() {
            }

            @Override
            public void onSjmAdShow() {
                // Only the gallery path restarts the carousel timer and reports true; the
                // banner_parent path reports nothing.
                if (banner_parent == null) {
                    widget_index_banner_gallery.startTimer();
                    if (mADClassListener != null) {
                        KLog.d("----聚合 banner广告-true");
                        mADClassListener.AdCallBack(true);
                    }
                }
            }

            @Override
            public void onSjmAdClicked() {
            }

            @Override
            public void onSjmAdClosed() {
                if (banner_parent != null) {
                    banner_parent.removeAllViews();
                } else {
                    KLog.d("----聚合 banner广告-onClose");
                    widget_index_banner_gallery.removeAdview();
                }
            }

            @Override
            public void onSjmAdError(SjmAdError error) {
                if (banner_parent != null) {
                    banner_parent.removeAllViews();
                } else {
                    widget_index_banner_gallery.removeAdview();
                }
            }
        });
        bannerAd.setRefresh(0);
        bannerAd.setBannerContainer(bannerView);
        bannerAd.loadAD();
    }


    /**
     * Loads no SDK ad: it only reveals the bottom area and tip, and does nothing when
     * rel_welcome_bottom is null.
     */
    private void welcomeAd() {
        if (rel_welcome_bottom != null) {
            rel_welcome_bottom.setVisibility(View.VISIBLE);
            txt_tip.setVisibility(View.VISIBLE);
        }
    }

    TextView txt_tip;
    /**
     * Kept in a field so the listener can call showAD on the same object once caching finishes.
     */
    SjmRewardVideoAd rewardVideoAd;

    private void videoAd(String posId) {
        rewardVideoAd = new SjmRewardVideoAd(mContext, posId, new SjmRewardVideoAdListener() {
            @Override
            public void onSjmAdLoaded(String adId) {

            }


            @Override
            public void onSjmAdExpose() {

            }

            @Override
            public void onSjmAdVideoCached() {
                // The video is shown only after caching, so showVideoAd returns before anything is
                // on screen.
                rewardVideoAd.showAD();
            }

            @Override
            public void onSjmAdShow() {
                if (mADClassListener != null) {
                    mADClassListener.AdCallBack(false);
                }
            }

            @Override
            public void onSjmAdClick() {

            }

            @Override
            public void onSjmAdClose() {
                // Closing the video finishes the hosting activity whether or not a reward was
                // granted.
                mContext.finish();
            }

            @Override
            public void onSjmAdError(SjmAdError error) {
                // Records the error code and message as an analytics event, shows a toast, reports
                // false and finishes the activity.
                Map<String, String> map = new HashMap<String, String>();
                map.put("错误", error.getErrorCode()+"s1:" + error.getErrorMsg());
                BaiduMtj.onEventMap(MyApplication.mContext,"ad_jili_juhe", "激励视频_聚合", map);
                KLog.d("-------聚合视频:" + error.getErrorCode() + ",,s1:"+error.getErrorMsg());
                ToastUtils.show(mContext, "视频加载失败，请稍后重试");
                if (mADClassListener != null) {
                    mADClassListener.AdCallBack(false);
                }
                mContext.finish();
            }

            @Override
            public void onSjmAdReward(String amount) {
                KLog.d("------激励视频" + amount);
                if ("loopTask_finish".equals(jumpValue)) {
                    AdUtils.doLoopTaskFinish(mContext, BUValue);
                } else if ("bao_xiang".equals(jumpValue)) {
                    AdUtils.doCompleteBaoXiang(mContext, BUValue);
                } else {
                    BUTaskUtils.completeTask(mContext, 6, "", jumpValue);
                    mContext.finish();
                }
            }

            @Override
            public void onSjmAdTradeId(String tradeId, String adId, boolean verified) {

            }

            @Override
            public void onSjmAdVideoComplete() {


            }

            @Override
            public void onSjmAdShowError(SjmAdError error) {
            }
        });
        rewardVideoAd.loadAd();

    }

    /**
     * A field, so the listener can call showAd on it after load.
     */
    SjmInterstitialAd zjInterstitialAd;

    /**
     * Shows the interstitial as soon as onSjmAdLoaded arrives; errors and closes are ignored and
     * nothing is reported.
     */
    private void DialogAd(String posId) {
        KLog.d("------onShow-");
        zjInterstitialAd = new SjmInterstitialAd(mContext, "YOUR_INTERSTITIAL_AD_ID", new SjmInterstitialAdListener() {
            @Override
            public void onSjmAdShow() {

            }


            @Override
            public void onSjmAdClicked() {

            }

            @Override
            public void onSjmAdClosed() {

            }

            @Override
            public void onSjmAdLoaded() {
                zjInterstitialAd.showAd();
            }

            @Override
            public void onSjmAdError(SjmAdError adError) {

            }
        });
        zjInterstitialAd.loadAd();

    }

    /**
     * Stays null until setClickListener; each callback checks for null before calling AdCallBack.
     */
    ADClassListener mADClassListener;

    @Override
    public void setClickListener(ADClassListener adClickListener) {
        mADClassListener = adClickListener;
    }
}
