// Stand-in for the ad SDK's express ad (an ad service is not rebuilt): render() draws a
// placeholder ad (shown, rendered); a tap is a click; its "×" dismisses it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import stubads.PlaceholderAd;

/**
 * render() fills a FrameLayout with a placeholder ad; showInteractionExpressAd moves it into a
 * window, and its "×" closes that window or detaches the view, reaching only AdInteractionListener
 * listeners.
 */
public class TTNativeExpressAd {

    private final FrameLayout view;
    private final String label;
    private ExpressAdInteractionListener listener;
    private Dialog window;

    TTNativeExpressAd(Context context, String label) {
        this.view = new FrameLayout(context);
        this.label = label;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public View getExpressAdView() {
        return view;
    }

    public void render() {
        view.removeAllViews();
        PlaceholderAd.fill(view, PlaceholderAd.TT, label, v -> {
            if (listener != null) listener.onAdClicked(view, 1);
        }, v -> dismiss());
        // Width and height are read right after filling, so both are 0 if the view has not been
        // laid out yet.
        if (listener != null) listener.onRenderSuccess(view, view.getWidth(), view.getHeight());
    }

    /** Shows the rendered ad in a window of its own (interstitial). */
    public void showInteractionExpressAd(Activity activity) {
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        window = PlaceholderAd.window(activity, view, this::dismissed);
        if (listener != null) listener.onAdShow(view, 2);
    }

    private void dismiss() {
        if (window != null) {
            window.dismiss();
        } else {
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            dismissed();
        }
    }

    private void dismissed() {
        if (listener instanceof AdInteractionListener) ((AdInteractionListener) listener).onAdDismiss();
    }

    public void destroy() {
        if (window != null && window.isShowing()) window.dismiss();
        view.removeAllViews();
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
