package com.tencent.rtmp.video;

/**
 * Holds the callback types of the encoders.
 */
public final class EncodeEvents {
    private EncodeEvents() {
    }

    /** Told when a capture has its next frame ready; 0 means no error. */
    public interface EncodeListener {
        void onFrameReady(int errCode);
    }
}
