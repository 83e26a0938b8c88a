package com.seltalix.android.thirdAD;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.seltalix.android.common.widget.MyPagerGalleryViewHasAd;
import com.seltalix.android.ui.im.emotion.util.DisplayUtils;

import java.util.List;

/**
 * Ads served by the CSJ ad network, built with {@link Builder}: banner and feed ads go to the
 * banner parent (or, when it is null, the gallery); dialog and reward-video ads open on their own.
 */
public class ChuanSJStrategy implements ThirdADStrategy {

    private final Activity mContext;
    private final TTAdNative mTTAdNative;
    private MyPagerGalleryViewHasAd widget_index_banner_gallery;
    private RelativeLayout banner_parent;
    private TTNativeExpressAd bannerAd, drawAd, dialogAd;
    private ADClassListener mADClassListener;

    private ChuanSJStrategy(Builder builder) {
        mContext = builder.activity;
        // A null loader (the callers keep one they never set) is made from the SDK.
        mTTAdNative = builder.ttAdNative != null ? builder.ttAdNative : TTAdSdk.getAdManager().createAdNative(mContext);
        widget_index_banner_gallery = builder.gallery;
        banner_parent = builder.bannerParent;
    }

    public static class Builder {
        private final Activity activity;
        private final TTAdNative ttAdNative;
        private MyPagerGalleryViewHasAd gallery;
        private RelativeLayout bannerParent;

        public Builder(Activity activity, TTAdNative ttAdNative) {
            this.activity = activity;
            this.ttAdNative = ttAdNative;
        }

        public Builder bannerParent(MyPagerGalleryViewHasAd gallery, RelativeLayout bannerParent) {
            this.gallery = gallery;
            this.bannerParent = bannerParent;
            return this;
        }

        public ChuanSJStrategy build() {
            return new ChuanSJStrategy(this);
        }
    }

    private AdSlot slot(String posId, float heightRatio) {
        float width = DisplayUtils.px2dp(mContext, DisplayUtils.getScreenWidthPixels(mContext));
        return new AdSlot.Builder().setCodeId(posId).setExpressViewAcceptedSize(width, width * heightRatio).build();
    }

    /** Feed ad in the banner parent; emptied and hidden on close or when there is none. */
    @Override
    public void showDrawAd(String posId) {
        if (banner_parent == null) {
            return;
        }
        mTTAdNative.loadNativeExpressAd(slot(posId, 0.56f), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                banner_parent.removeAllViews();
                banner_parent.setVisibility(View.GONE);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                drawAd = ads.get(0);
                drawAd.setExpressInteractionListener(new Interaction() {
                    @Override
                    public void onAdDismiss() {
                        banner_parent.removeAllViews();
                        banner_parent.setVisibility(View.GONE);
                    }
                });
                banner_parent.removeAllViews();
                banner_parent.setVisibility(View.VISIBLE);
                banner_parent.addView(drawAd.getExpressAdView());
                drawAd.render();
            }
        });
    }

    @Override
    public void showBannerAd(String posId) {
        final RelativeLayout bannerView = new RelativeLayout(mContext);
        if (banner_parent != null) {
            banner_parent.addView(bannerView);
        } else {
            widget_index_banner_gallery.setAdView(bannerView);
        }
        mTTAdNative.loadBannerExpressAd(slot(posId, 0.16f), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                removeBanner();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                bannerAd = ads.get(0);
                bannerAd.setExpressInteractionListener(new Interaction() {
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        bannerView.addView(view);
                        if (banner_parent == null) {
                            widget_index_banner_gallery.startTimer();
                            if (mADClassListener != null) mADClassListener.AdCallBack(true);
                        }
                    }

                    @Override
                    public void onAdDismiss() {
                        removeBanner();
                    }
                });
                bannerAd.render();
            }
        });
    }

    private void removeBanner() {
        if (banner_parent != null) {
            banner_parent.removeAllViews();
        } else {
            widget_index_banner_gallery.removeAdview();
        }
    }

    /** No splash place is given to this strategy: the caller is told at once that none showed. */
    @Override
    public void showWelcomAd() {
        if (mADClassListener != null) mADClassListener.AdCallBack(false);
    }

    /** Reward video: on the verified reward the video task (6) is done; closing it ends the page. */
    @Override
    public void showVideoAd(String posId) {
        mTTAdNative.loadRewardVideoAd(slot(posId, 1.78f), new TTAdNative.RewardVideoAdListener() {
            TTRewardVideoAd video;

            @Override
            public void onError(int code, String message) {
                if (mADClassListener != null) mADClassListener.AdCallBack(false);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                video = ad;
                video.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (mADClassListener != null) mADClassListener.AdCallBack(false);
                    }

                    @Override
                    public void onAdClose() {
                        mContext.finish();
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onRewardVerify(boolean verified, int amount, String name) {
                        if (verified) BUTaskUtils.completeTask(mContext, 6, "", "");
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                video.showRewardVideoAd(mContext);
            }
        });
    }

    @Override
    public void showDialogAd(String posId) {
        mTTAdNative.loadInteractionExpressAd(slot(posId, 1.5f), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                dialogAd = ads.get(0);
                dialogAd.setExpressInteractionListener(new Interaction() {
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        dialogAd.showInteractionExpressAd(mContext);
                    }
                });
                dialogAd.render();
            }
        });
    }

    @Override
    public void destoryDrawAd() {
        if (bannerAd != null) bannerAd.destroy();
        if (drawAd != null) drawAd.destroy();
        if (dialogAd != null) dialogAd.destroy();
        if (banner_parent != null) banner_parent.removeAllViews();
    }

    @Override
    public void setClickListener(ADClassListener adClickListener) {
        mADClassListener = adClickListener;
    }

    /** The ad events this strategy does not act on. */
    private static class Interaction implements TTNativeExpressAd.AdInteractionListener {
        @Override
        public void onAdClicked(View view, int type) {
        }

        @Override
        public void onAdShow(View view, int type) {
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
        }

        @Override
        public void onAdDismiss() {
        }
    }
}
