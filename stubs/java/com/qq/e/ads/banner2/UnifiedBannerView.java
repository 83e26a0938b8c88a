// Stand-in for the GDT ad SDK's banner view (an ad service is not rebuilt): loadAD fills it with a
// placeholder ad and calls back received, exposed; clicked on a tap, closed on its "×".
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import stubads.PlaceholderAd;

public class UnifiedBannerView extends FrameLayout {

    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (posId == null || posId.isEmpty()) {
            listener.onNoAD(new AdError(4001, "no ad position"));
            return;
        }
        removeAllViews();
        addView(PlaceholderAd.create(getContext(), PlaceholderAd.GDT, "横幅广告", v -> listener.onADClicked(), v -> {
            removeAllViews();
            listener.onADClosed();
        }), new LayoutParams(-1, -2));
        listener.onADReceive();
        listener.onADExposure();
    }

    public void destroy() {
        removeAllViews();
    }
}
