package com.tencent.rtmp;

/**
 * Holds the listener types of the push API.
 */
public final class TXLivePusher {
    private TXLivePusher() {
    }

    /** Handed to the beauty renderer, which runs it on each camera frame. */
    public interface VideoCustomProcessListener {
    }

    /** Handed to the audio engine for background-music progress. */
    public interface OnBGMNotify {
    }
}
