package com.seltalix.android.thirdAD;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * Ads served by the GDT ad network.
 */
public class GuangDTStrategy {

    private static final String SPLASH_POS_ID = "YOUR_GDT_SPLASH_ID";

    private final Activity activity;
    private RelativeLayout adContainer;
    private RelativeLayout bottom;
    private TextView tip;
    private ADClassListener listener;

    public GuangDTStrategy(Activity activity, RelativeLayout adContainer, RelativeLayout bottom, TextView tip) {
        this.activity = activity;
        this.adContainer = adContainer;
        this.bottom = bottom;
        this.tip = tip;
    }

    public void setClickListener(ADClassListener listener) {
        this.listener = listener;
    }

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
}
