package com.tencent.rtmp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * The pause-frame publisher: while the publisher is paused it sends a black RGBA frame at the
 * config's pause fps, for at most the config's pause time, and then runs the task given to start.
 */
final class PublishController {
    /** Receives each pause frame. */
    interface PublishListener {
        void onVideoRgba(byte[] data, int width, int height);
    }

    /** Frame size per resolution index, as the encoder sizes them. */
    private static final int[][] SIZES = {{368, 640}, {544, 960}, {720, 1280}, {640, 368}, {960, 544}, {1280, 720},
            {320, 480}, {192, 336}, {272, 480}, {336, 192}, {480, 272}};

    private final Handler handler;
    private PublishListener listener;
    private TXLivePushConfig config;
    private Runnable onTimeUp;
    private long endAt;
    private int interval;
    private int width;
    private int height;
    private byte[] frame;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (SystemClock.uptimeMillis() >= endAt) {
                Runnable task = onTimeUp;
                stop();
                if (task != null)
                    task.run();
                return;
            }
            if (listener != null)
                listener.onVideoRgba(frame, width, height);
            handler.postDelayed(this, interval);
        }
    };

    PublishController(Context context) {
        handler = new Handler(context != null ? context.getMainLooper() : Looper.getMainLooper());
    }

    void setListener(PublishListener listener) {
        this.listener = listener;
    }

    void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    /** Starts sending pause frames; onTimeUp runs once the pause time has passed. */
    void start(Runnable onTimeUp) {
        stop();
        this.onTimeUp = onTimeUp;
        int resolution = config != null ? config.mVideoResolution : 0;
        int[] size = SIZES[resolution >= 0 && resolution < SIZES.length ? resolution : 0];
        width = size[0];
        height = size[1];
        frame = new byte[width * height * 4];
        for (int i = 3; i < frame.length; i += 4)
            frame[i] = (byte) 0xFF;
        int fps = config != null && config.mPauseFps > 0 ? config.mPauseFps : 10;
        interval = 1000 / fps;
        long pauseMs = config != null && config.mPauseTime > 0 ? config.mPauseTime * 1000L : Long.MAX_VALUE / 2;
        endAt = SystemClock.uptimeMillis() + pauseMs;
        handler.post(tick);
    }

    void stop() {
        handler.removeCallbacks(tick);
        onTimeUp = null;
    }
}
