// Stand-in for the hardware (MediaCodec) video encoder holder: keeps the encoder and its settings; nothing is encoded.
package com.tencent.rtmp.video;

/**
 * Rate and frame-rate setters only write the shared config and do nothing before one is set; stop
 * just drops the encoder.
 */
public class HwEncoderManager {
    public VideoCapture.EncoderConfig config;
    private HwEncoder encoder;
    private boolean running;

    public synchronized void setEncoderConfig(VideoCapture.EncoderConfig config) {
        this.config = config;
        encoder = new HwEncoder(config);
        running = config.active;
    }

    public synchronized void updateConfig(VideoCapture.EncoderConfig config) {
        this.config = config;
        if (encoder == null)
            encoder = new HwEncoder(config);
        running = config.active;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public synchronized Object getEncoder() {
        return encoder;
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
        encoder = null;
    }
}
