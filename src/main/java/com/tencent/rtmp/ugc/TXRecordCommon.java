package com.tencent.rtmp.ugc;

/**
 * Types shared by the short-video recorder.
 */
public class TXRecordCommon {
    /**
     * Background-music events, raised on the audio capture thread.
     */
    public interface ITXBGMNotify {
        void onBGMStart();

        void onBGMProgress(long progressMs, long durationMs);

        /** err 0: the music played to its end. */
        void onBGMComplete(int err);
    }
}
