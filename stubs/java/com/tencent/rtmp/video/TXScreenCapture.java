// Stand-in for screen capture with its hardware encoder: keeps the encoder, its settings and running state
// as HwEncoderManager does; the screen is not captured.
package com.tencent.rtmp.video;

import android.content.Context;

public class TXScreenCapture extends HwEncoderManager {
    final Context context;

    public TXScreenCapture(Context context) {
        this.context = context;
    }
}
