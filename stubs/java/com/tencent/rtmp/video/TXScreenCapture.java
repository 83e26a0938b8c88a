// Stand-in for screen capture with its hardware encoder: keeps its settings and running state; the screen is not captured.
package com.tencent.rtmp.video;

import android.content.Context;

public class TXScreenCapture {
    final Context context;
    public VideoCapture.EncoderConfig config;
    private boolean running;

    public TXScreenCapture(Context context) {
        this.context = context;
    }

    public synchronized void setEncoderConfig(VideoCapture.EncoderConfig config) {
        this.config = config;
        running = config.active;
    }

    public synchronized void updateConfig(VideoCapture.EncoderConfig config) {
        setEncoderConfig(config);
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public synchronized void setBitrate(int kbps) {
        if (config != null)
            config.bitrate = kbps;
    }

    public synchronized void setVideoBitrate(int kbps) {
        setBitrate(kbps);
    }

    public synchronized void setBitrateRange(int min, int max) {
        if (config != null) {
            config.minBitrate = min;
            config.maxBitrate = max;
        }
    }

    public synchronized void setVideoFps(int fps) {
        if (config != null)
            config.fps = fps;
    }

    public synchronized void stop() {
        running = false;
    }
}
