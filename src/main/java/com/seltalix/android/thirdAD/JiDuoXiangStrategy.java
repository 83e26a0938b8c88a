/*
 * Wraps the SDK's JdxAd: each show call builds a JdxAd for one ad kind with an Events subclass
 * overriding only the callbacks it needs, then loads it into a container or, for reward video and
 * interstitial, with null. Views come from the Builder and are read by those callbacks, which also
 * report to the ADClassListener in mADClassListener. No ad objects are kept, so destoryDrawAd can
 * only clear the banner parent.
 */
package com.seltalix.android.thirdAD;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.jiduoxiang.ad.JdxAd;
import com.jiduoxiang.ad.JdxAdListener;
import com.seltalix.android.common.widget.MyPagerGalleryViewHasAd;

/**
 * Ads served by the JiDuoXiang ad network, built with {@link Builder}: banner and feed ads go to
 * the banner parent (or, when it is null, the gallery); dialog and reward-video ads open on their own.
 */
public class JiDuoXiangStrategy implements ThirdADStrategy {

    private final Activity mContext;
    private MyPagerGalleryViewHasAd widget_index_banner_gallery;
    /**
     * When null, banners go to the gallery and feed ads are not loaded at all.
     */
    private RelativeLayout banner_parent;
    /**
     * Read when a callback fires, so it may be set after a show call.
     */
    private ADClassListener mADClassListener;

    private JiDuoXiangStrategy(Builder builder) {
        mContext = builder.activity;
        widget_index_banner_gallery = builder.gallery;
        banner_parent = builder.bannerParent;
    }

    public static class Builder {
        private final Activity activity;
        private MyPagerGalleryViewHasAd gallery;
        private RelativeLayout bannerParent;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Either may be null: a null bannerParent sends banners to the gallery.
         */
        public Builder bannerParent(MyPagerGalleryViewHasAd gallery, RelativeLayout bannerParent) {
            this.gallery = gallery;
            this.bannerParent = bannerParent;
            return this;
        }

        public JiDuoXiangStrategy build() {
            return new JiDuoXiangStrategy(this);
        }
    }

    /** Feed ad in the banner parent; emptied and hidden on close or when there is none. */
    @Override
    public void showDrawAd(String posId) {
        if (banner_parent == null) {
            return;
        }
        // Unlike the CSJ and GDT strategies, the parent is emptied and shown before the load, and
        // hidden again only when the ad closes or fails.
        banner_parent.removeAllViews();
        banner_parent.setVisibility(View.VISIBLE);
        new JdxAd(mContext, posId, JdxAd.FEED, new Events() {
            @Override
            public void onAdClose() {
                banner_parent.removeAllViews();
                banner_parent.setVisibility(View.GONE);
            }

            @Override
            public void onAdError(int code, String msg) {
                // Error and close share one path, so a failed load leaves the parent empty and
                // gone.
                onAdClose();
            }
        }).load(banner_parent);
    }

    @Override
    public void showBannerAd(String posId) {
        // A fresh holder is placed before loading, so the ad loads into a view already in place;
        // with no parent the gallery must be set.
        RelativeLayout bannerView = new RelativeLayout(mContext);
        if (banner_parent != null) {
            banner_parent.addView(bannerView);
        } else {
            widget_index_banner_gallery.setAdView(bannerView);
        }
        new JdxAd(mContext, posId, JdxAd.BANNER, new Events() {
            @Override
            public void onAdShow() {
                // Only gallery mode starts the gallery's timer and tells the listener true, once
                // the banner shows.
                if (banner_parent == null) {
                    widget_index_banner_gallery.startTimer();
                    if (mADClassListener != null) mADClassListener.AdCallBack(true);
                }
            }

            @Override
            public void onAdClose() {
                // Parent mode empties the whole parent; gallery mode removes the gallery's ad
                // page.
                if (banner_parent != null) {
                    banner_parent.removeAllViews();
                } else {
                    widget_index_banner_gallery.removeAdview();
                }
            }

            @Override
            public void onAdError(int code, String msg) {
                onAdClose();
            }
        }).load(bannerView);
    }

    /** No splash place is given to this strategy: the caller is told at once that none showed. */
    @Override
    public void showWelcomAd() {
        if (mADClassListener != null) mADClassListener.AdCallBack(false);
    }

    /** Reward video: on the reward the video task (6) is done; closing it ends the page. */
    @Override
    public void showVideoAd(String posId) {
        // Loaded with no container; show and error both give the listener false, a reward reports
        // task 6 with empty task and jump values, and any close finishes the activity, rewarded or
        // not.
        new JdxAd(mContext, posId, JdxAd.REWARD_VIDEO, new Events() {
            @Override
            public void onAdShow() {
                if (mADClassListener != null) mADClassListener.AdCallBack(false);
            }

            @Override
            public void onAdReward() {
                BUTaskUtils.completeTask(mContext, 6, "", "");
            }

            @Override
            public void onAdClose() {
                mContext.finish();
            }

            @Override
            public void onAdError(int code, String msg) {
                if (mADClassListener != null) mADClassListener.AdCallBack(false);
            }
        }).load(null);
    }

    @Override
    public void showDialogAd(String posId) {
        // The plain Events reacts to nothing, so the listener hears nothing about a dialog ad, on
        // success or failure.
        new JdxAd(mContext, posId, JdxAd.INTERSTITIAL, new Events()).load(null);
    }

    @Override
    public void destoryDrawAd() {
        // Only the banner parent is emptied; the gallery's ad page stays.
        if (banner_parent != null) banner_parent.removeAllViews();
    }

    @Override
    public void setClickListener(ADClassListener adClickListener) {
        mADClassListener = adClickListener;
    }

    /** The ad events this strategy does not act on. */
    private static class Events implements JdxAdListener {
        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdClose() {
        }

        @Override
        public void onAdReward() {
        }

        @Override
        public void onAdError(int code, String msg) {
        }
    }
}
