package com.seltalix.android.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages for the user.
 */
public class ToastUtils {

    public static void show(Context context, String text) {
        TextToast(context, text, Toast.LENGTH_SHORT);
    }

    /** duration is Toast.LENGTH_SHORT / LENGTH_LONG; other values show the short form. */
    public static void TextToast(Context context, String text, int duration) {
        if (context == null) return;
        Toast.makeText(context, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
