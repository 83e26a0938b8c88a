// Stand-in for the GDT ad SDK's feed ad view (an ad service is not rebuilt): render() draws the
// placeholder ad and calls back rendered; clicked on a tap, closed on its "×".
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import stubads.PlaceholderAd;

public class NativeExpressADView extends FrameLayout {

    private final NativeExpressADListener listener;

    NativeExpressADView(Context context, NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    public void render() {
        removeAllViews();
        addView(PlaceholderAd.create(getContext(), PlaceholderAd.GDT, "信息流广告", v -> listener.onADClicked(this), v -> listener.onADClosed(this)), new LayoutParams(-1, -2));
        listener.onRenderSuccess(this);
    }

    public void destroy() {
        removeAllViews();
    }
}
