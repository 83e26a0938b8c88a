package com.tencent.rtmp.video;

import android.graphics.Bitmap;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Holds the settings a capture path (camera, screen or raw frames) and its encoder run with.
 */
public final class VideoCapture {
    private VideoCapture() {
    }

    /** How the camera is opened. */
    public static final class CameraParams {
        public boolean frontCamera = true;
        public boolean touchFocus = true;
        public int     homeOrientation = 1;
    }

    /** Encoder settings the publisher derives from its push config. */
    public static final class EncoderConfig {
        /** False asks a running encoder to stop producing until a new config arrives. */
        public boolean active = true;
        public boolean hwVideoEncode;
        public boolean frontCamera;
        public boolean xMirror;
        public boolean screenCaptureAutoRotate;
        public boolean highResolutionCapture;
        public boolean enableAdaptiveFps;
        public boolean mainProfile;
        public int width;
        public int height;
        public int bitrate;
        public int maxBitrate;
        public int minBitrate;
        public int gop;
        public int fps;
        public int resolution;
        public int lastResolution;
        public int watermarkX;
        public int watermarkY;
        public int beautyLevel;
        public int whiteningLevel;
        public int eyeScaleLevel;
        public int faceSlimLevel;
        public String filterPath;
        public Bitmap watermark;
        public TXCloudVideoView view;
        public final CameraParams cameraParams = new CameraParams();
    }
}
