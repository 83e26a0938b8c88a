/*
 * Serves the ThirdADStrategy calls for one activity with the same constructor shapes as the Sjm
 * strategy. destoryDrawAd clears whichever containers the constructor supplied, and showBannerAd
 * and showDrawAd call it before their loaders run. showWelcomAd reveals the welcome bottom area
 * and tip. Constructors that take rel_adview also derive an ad area from screen width minus 32 dp,
 * at height width / 1.78.
 */
package com.seltalix.android.thirdAD;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltalix.android.common.widget.MyPagerGalleryViewHasAd;
import com.seltalix.android.ui.im.emotion.util.DisplayUtils;
import com.qq.e.ads.nativ.ADSize;
import com.socks.library.KLog;

public class TopOnStrategy implements ThirdADStrategy {
    private Activity mContext;
    private boolean isLoadingAd;
    private RelativeLayout rel_adview;
    private RelativeLayout rel_welcome_bottom;
    private boolean isPreloadingVideo = false;
    private MyPagerGalleryViewHasAd widget_index_banner_gallery;    //创建轮播控件，没有广告时候不显示

    int width, hight;
    private RelativeLayout banner_parent;
    private AdInterfaceAdapter mAdapter;
    private String jumpValue;
    private String BUValue;

    public TopOnStrategy(Activity mContext, AdInterfaceAdapter mAdapter) {
        this.mAdapter = mAdapter;
        this.mContext = mContext;
    }

    public TopOnStrategy(Activity mContext, MyPagerGalleryViewHasAd widget_index_banner_gallery, RelativeLayout banner_parent) {
        this.widget_index_banner_gallery = widget_index_banner_gallery;
        this.mContext = mContext;
        this.banner_parent = banner_parent;
    }

    public TopOnStrategy(Activity mContext) {
        this.mContext = mContext;
    }

    public TopOnStrategy(Activity mContext, RelativeLayout rel_adview) {
        this.rel_adview = rel_adview;
        this.mContext = mContext;
        width = DisplayUtils.getScreenWidthPixels(mContext) - DisplayUtils.dp2px(mContext, 32);
        // For a 1080 px screen at density 3, width is 1080 - 96 = 984 and hight is 984 / 1.78 =
        // 552.8, truncated to 552.
        hight = (int) ((width) / 1.78);

    }

    public TopOnStrategy(Activity mContext, RelativeLayout rel_adview, RelativeLayout rel_welcome_bottom, TextView txt_tip) {
        this.rel_adview = rel_adview;
        this.rel_welcome_bottom = rel_welcome_bottom;
        this.mContext = mContext;
        this.txt_tip = txt_tip;
        width = DisplayUtils.getScreenWidthPixels(mContext) - DisplayUtils.dp2px(mContext, 32);
        hight = (int) ((width) / 1.78);

    }

    public TopOnStrategy(Activity mContext, String jumpValue, String BUValue) {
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
        // Clears any ad views already shown before the banner loader runs.
        destoryDrawAd();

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
     * The adapter takes priority: rel_adview is cleared and hidden only when there is no adapter,
     * while banner_parent is cleared in every case.
     */
    @Override
    public void destoryDrawAd() {
        if (mAdapter != null) {
            mAdapter.removeAdView();
        } else {
            if (rel_adview != null) {
                if (rel_adview.getChildCount() > 0) {
                    rel_adview.removeAllViews();
                }
                rel_adview.setVisibility(View.GONE);

            }
        }
        if (banner_parent != null) {
            banner_parent.removeAllViews();
        }
    }

    private void drawAd(String posId) {
        destoryDrawAd();

        KLog.d("------鸭儿哦" + Settings.System.getString(mContext.getContentResolver(),
                Settings.System.ANDROID_ID));
    }


    private void bannerAd(String posId) {


    }

    /**
     * Same as the Sjm welcome logic: txt_tip must be non-null whenever rel_welcome_bottom is set.
     */
    private void welcomeAd() {
        if (rel_welcome_bottom != null) {
            rel_welcome_bottom.setVisibility(View.VISIBLE);
            txt_tip.setVisibility(View.VISIBLE);
        }
    }

    TextView txt_tip;


    private void videoAd(String posId) {


    }

    private void DialogAd(String posId) {


    }

    /**
     * Works in dp: a 1080 px screen at density 3 is 360 dp, minus 32 gives 328 dp wide, and 328 /
     * 1.78 = 184.27 gives 184 dp high.
     */
    private ADSize getMyADSize() {
        int width = DisplayUtils.getScreenWidthPixels(mContext);
        int widthDp = DisplayUtils.px2dp(mContext, width) - 32;
        int heightDp = (int) (widthDp / 1.78);
        ADSize adSize = new ADSize(widthDp, heightDp);
        return adSize;
    }

    /**
     * Stays null until setClickListener stores the caller's listener.
     */
    ADClassListener mADClassListener;

    @Override
    public void setClickListener(ADClassListener adClickListener) {
        mADClassListener = adClickListener;
    }
}
