package com.tencent.rtmp;

/**
 * Holds the listener types of the play API.
 */
public final class TXLivePlayer {
    private TXLivePlayer() {
    }

    /** Receives a decoded frame of one stream id on the main thread. */
    public interface ITXVideoRawDataListener {
        void onVideoRawDataAvailable(byte[] data, int width, int height, int rotation);
    }
}
