// Stand-in for the ad SDK's ad rendering (an ad service is not rebuilt): a plain placeholder ad
// view with a close mark, and a full-screen window for interstitial and reward-video ads.
package com.sjm.sjmsdk.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

class SjmAdView {

    /** A placeholder ad: taps on it are clicks, taps on its "×" close it. */
    static View create(Context context, String label, View.OnClickListener click, View.OnClickListener close) {
        FrameLayout ad = new FrameLayout(context);
        ad.setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
        ad.setMinimumHeight(120);
        TextView text = new TextView(context);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(click);
        ad.addView(text, new FrameLayout.LayoutParams(-1, -1));
        TextView x = new TextView(context);
        x.setText("×");
        x.setTextColor(Color.WHITE);
        x.setPadding(24, 8, 24, 8);
        x.setOnClickListener(close);
        ad.addView(x, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.RIGHT));
        return ad;
    }

    /** Shows an ad in a window of its own; closing it (× or back) calls onClosed once. */
    static Dialog window(Activity activity, String label, View.OnClickListener click, final Runnable onClosed) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(create(activity, label, click, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }), new ViewGroup.LayoutParams(-1, -1));
        dialog.setOnDismissListener(d -> onClosed.run());
        dialog.show();
        return dialog;
    }
}
