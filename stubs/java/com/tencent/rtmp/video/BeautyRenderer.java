// Stand-in for the camera with its GL beauty renderer and encoder: keeps every setting it is given; no camera is opened.
package com.tencent.rtmp.video;

import android.graphics.Bitmap;

import com.tencent.rtmp.TXLivePusher;

public class BeautyRenderer {
    /** Counts of the renderer-wide rebuild and effect-change requests. */
    static int textureRebuilds, encoderRebuilds, effectChanges;

    public VideoCapture.EncoderConfig encoderConfig;
    public boolean running;
    public boolean frontCamera = true;
    public boolean flash;
    public boolean xMirror;
    public int beautyStyle;
    public float beautyLevel;
    public int whiteningLevel;
    public int beautyDepth;
    public int whiteningDepth;
    public float smoothLevel;
    public Bitmap watermark;
    public int width, height, resolution;
    public int bitrate, minBitrate, maxBitrate, fps;
    public TXLivePusher.VideoCustomProcessListener customProcessListener;

    public static synchronized void recreateTextures() {
        textureRebuilds++;
    }

    public static synchronized void recreateEncoder() {
        encoderRebuilds++;
    }

    public static synchronized void onEyeScaleChanged() {
        effectChanges++;
    }

    public static synchronized void onFaceSlimChanged() {
        effectChanges++;
    }

    public static synchronized void onMotionChanged() {
        effectChanges++;
    }

    public static synchronized void onFilterChanged() {
        effectChanges++;
    }

    /** Opens the camera and starts rendering and encoding with the config. */
    public void start(VideoCapture.EncoderConfig config) {
        setEncoderConfig(config);
        frontCamera = config.frontCamera;
        xMirror = config.xMirror;
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Ready as soon as start or an active updateConfig has run, since no camera has to open first.
     */
    public boolean isCameraReady() {
        return running;
    }

    public void setEncoderConfig(VideoCapture.EncoderConfig config) {
        encoderConfig = config;
        width = config.width;
        height = config.height;
        resolution = config.resolution;
        bitrate = config.bitrate;
        minBitrate = config.minBitrate;
        maxBitrate = config.maxBitrate;
        fps = config.fps;
    }

    public void updateConfig(VideoCapture.EncoderConfig config) {
        setEncoderConfig(config);
        running = config.active;
    }

    public boolean isAdaptiveFpsEnabled() {
        return encoderConfig != null && encoderConfig.enableAdaptiveFps;
    }

    public void setVideoSize(int width, int height, int resolution) {
        this.width = width;
        this.height = height;
        this.resolution = resolution;
    }

    public void setBitrate(int kbps) {
        bitrate = kbps;
    }

    public void setVideoBitrate(int kbps) {
        bitrate = kbps;
    }

    public void setBitrateRange(int min, int max) {
        minBitrate = min;
        maxBitrate = max;
    }

    public void setVideoFps(int fps) {
        this.fps = fps;
    }

    public void setCustomProcessListener(TXLivePusher.VideoCustomProcessListener listener) {
        customProcessListener = listener;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    /** Only the back camera has a torch. */
    public boolean enableFlash(boolean enable) {
        if (!running || frontCamera)
            return false;
        flash = enable;
        return true;
    }

    public int getBeautyType() {
        return beautyStyle;
    }

    public boolean setBeautyStyle(int style) {
        beautyStyle = style;
        return true;
    }

    public void setXMirror(boolean mirror) {
        xMirror = mirror;
    }

    public void setBeautyLevel(float level) {
        beautyLevel = level;
    }

    public void setWhiteningLevel(int level) {
        whiteningLevel = level;
    }

    public void setBeautyDepth(int depth) {
        beautyDepth = depth;
    }

    public void setWhiteningDepth(int depth) {
        whiteningDepth = depth;
    }

    public void setWatermark(Bitmap bitmap) {
        watermark = bitmap;
    }

    public void setSmoothLevel(float level) {
        smoothLevel = level;
    }
}
