/*
 * A plain mutable bag of push settings with defaults. Each setter writes one field, except
 * setBeautyFilter, which writes two. No setter checks ranges, so any value passed is stored as is.
 */
package com.tencent.rtmp;

import android.graphics.Bitmap;

/**
 * Push settings. The publisher reads the fields directly; the setters are what an app calls.
 */
public final class TXLivePushConfig {
    /** Resolution index 0-10 (0 is 368x640 portrait). */
    public int     mVideoResolution = 0;
    /** Bitrates in kbps. */
    public int     mVideoBitrate = 700;
    /**
     * The defaults keep min 400 <= 700 <= max 1000. Each bound has its own setter, so callers must
     * keep that order themselves.
     */
    public int     mMaxVideoBitrate = 1000;
    public int     mMinVideoBitrate = 400;
    /**
     * With the 3-second GOP default, a key frame comes every 60 frames (20 x 3).
     */
    public int     mVideoFPS = 20;
    /** Key-frame interval in seconds. */
    public int     mVideoEncodeGop = 3;
    public int     mAudioSample = 48000;
    public int     mAudioChannels = 1;
    /** 0 software, 1 hardware, 2 chosen at run time. */
    public int     mHardwareAccel = 0;
    /** 0 and 2 landscape, 1 and 3 portrait. */
    public int     mHomeOrientation = 1;
    /** Bit 1 custom audio, bit 2 custom video. */
    public int     mCustomModeType = 0;
    /** Bit 1 pauses video, bit 2 pauses audio. */
    public int     mPauseFlag = 3;
    /**
     * Fps of the pause frames. With the 300 s pause time that is up to 3000 frames, and the
     * default flag 3 sets both bits, so both video and audio pause.
     */
    public int     mPauseFps = 10;
    /** Seconds of pause frames before the pause publisher gives up. */
    public int     mPauseTime = 300;
    public int     mAutoAdjustStrategy = 0;
    public int     mConnectRetryCount = 3;
    public int     mConnectRetryInterval = 3;
    /**
     * Beauty, whitening, eye-scale and face-slim levels all start at 0.
     */
    public int     mBeautyLevel = 0;
    public int     mWhiteningLevel = 0;
    public int     mEyeScaleLevel = 0;
    public int     mFaceSlimLevel = 0;
    /**
     * Position of mWatermark, which starts null.
     */
    public int     mWatermarkX = 0;
    public int     mWatermarkY = 0;
    public Bitmap  mWatermark;
    /**
     * Of the boolean switches below, only mEnableScreenCaptureAutoRotate, mFrontCamera and
     * mTouchFocus start true.
     */
    public boolean mAutoAdjustBitrate = false;
    public boolean mEnableAec = false;
    public boolean mEnableANS = false;
    public boolean mEnableHighResolutionCapture = false;
    public boolean mEnablePureAudioPush = false;
    public boolean mEnableScreenCaptureAutoRotate = true;
    public boolean mEnableVideoHardEncoderMainProfile = false;
    public boolean mFrontCamera = true;
    public boolean mTouchFocus = true;
    public boolean mVideoEncoderXMirror = false;

    public void enableAEC(boolean enable) {
        mEnableAec = enable;
    }

    public void enablePureAudioPush(boolean enable) {
        mEnablePureAudioPush = enable;
    }

    public void enableVideoHardEncoderMainProfile(boolean enable) {
        mEnableVideoHardEncoderMainProfile = enable;
    }

    public void setAutoAdjustBitrate(boolean enable) {
        mAutoAdjustBitrate = enable;
    }

    public void setAutoAdjustStrategy(int strategy) {
        mAutoAdjustStrategy = strategy;
    }

    /**
     * Sets both levels in one call. Eye scale and face slim have their own setters.
     */
    public void setBeautyFilter(int beautyLevel, int whiteningLevel) {
        mBeautyLevel = beautyLevel;
        mWhiteningLevel = whiteningLevel;
    }

    public void setEyeScaleLevel(int level) {
        mEyeScaleLevel = level;
    }

    public void setFaceSlimLevel(int level) {
        mFaceSlimLevel = level;
    }

    public void setFrontCamera(boolean front) {
        mFrontCamera = front;
    }

    /**
     * Meant for 0, 1 or 2, but other values are stored too.
     */
    public void setHardwareAcceleration(int accel) {
        mHardwareAccel = accel;
    }

    public void setMaxVideoBitrate(int kbps) {
        mMaxVideoBitrate = kbps;
    }

    public void setMinVideoBitrate(int kbps) {
        mMinVideoBitrate = kbps;
    }

    public void setVideoBitrate(int kbps) {
        mVideoBitrate = kbps;
    }

    /**
     * Takes seconds, not frames: at 20 fps a value of 2 means a key frame every 40 frames.
     */
    public void setVideoEncodeGop(int seconds) {
        mVideoEncodeGop = seconds;
    }

    public void setVideoEncoderXMirror(boolean mirror) {
        mVideoEncoderXMirror = mirror;
    }

    public void setVideoFPS(int fps) {
        mVideoFPS = fps;
    }

    /**
     * Stores an index, not a pixel size. Values outside 0-10 are kept unchanged.
     */
    public void setVideoResolution(int resolution) {
        mVideoResolution = resolution;
    }
}
