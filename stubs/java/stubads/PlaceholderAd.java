// Shared by the ad SDK stand-ins (an ad service is not rebuilt): a plain placeholder ad in the
// SDK's colour with a close mark, in a container or in a full-screen window of its own; a reward
// video (such a window that is watched after VIDEO_MS unless closed first); a splash filling a container.
package stubads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class PlaceholderAd {

    /** Each SDK's placeholders have a colour of their own. */
    public static final int GDT = Color.rgb(0x00, 0x96, 0x88), SJM = Color.rgb(0x3F, 0x51, 0xB5),
            JDX = Color.rgb(0x6A, 0x1B, 0x9A), TT = Color.rgb(0xE6, 0x4A, 0x19);
    /** How long a placeholder video plays, in ms. */
    public static final long VIDEO_MS = 3000;

    private PlaceholderAd() {
    }

    /** Draws the placeholder into ad: taps on it are clicks, taps on its "×" close it. */
    public static <T extends FrameLayout> T fill(T ad, int color, String label, View.OnClickListener click, View.OnClickListener close) {
        Context context = ad.getContext();
        ad.setBackgroundColor(color);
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

    public static FrameLayout create(Context context, int color, String label, View.OnClickListener click, View.OnClickListener close) {
        return fill(new FrameLayout(context), color, label, click, close);
    }

    /** Shows a placeholder in a window of its own; closing it (× or back) runs onClosed once. */
    public static Dialog window(Activity activity, int color, String label, View.OnClickListener click, Runnable onClosed) {
        final Dialog[] dialog = new Dialog[1];
        dialog[0] = window(activity, create(activity, color, label, click, v -> dialog[0].dismiss()), onClosed);
        return dialog[0];
    }

    /** Shows content full-screen in a window of its own; its dismissal runs onClosed once. */
    public static Dialog window(Activity activity, View content, Runnable onClosed) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(content, new ViewGroup.LayoutParams(-1, -1));
        dialog.setOnDismissListener(d -> onClosed.run());
        dialog.show();
        return dialog;
    }

    /** A reward video: the placeholder window, then onShown; after VIDEO_MS onWatched, unless it was closed first. */
    public static Dialog video(Activity activity, int color, String label, View.OnClickListener click, Runnable onClosed,
                               Runnable onShown, Runnable onWatched) {
        final boolean[] closed = {false};
        Dialog dialog = window(activity, color, label, click, () -> {
            closed[0] = true;
            onClosed.run();
        });
        onShown.run();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!closed[0]) onWatched.run();
        }, VIDEO_MS);
        return dialog;
    }

    /** A splash: fills the container with a full-size "广告" (a tap is a click), runs onShown, and onEnd after delayMs. */
    public static void splash(Activity activity, ViewGroup container, int color, View.OnClickListener click, Runnable onShown,
                              long delayMs, Runnable onEnd) {
        TextView ad = new TextView(activity);
        ad.setText("广告");
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(color);
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(click);
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        onShown.run();
        new Handler(Looper.getMainLooper()).postDelayed(onEnd, delayMs);
    }
}
