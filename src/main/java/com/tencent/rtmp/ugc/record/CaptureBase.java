package com.tencent.rtmp.ugc.record;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Base of the recorder's captures. Each track's format goes to the listener at once; each sample
 * goes to it on its record thread, and only while capturing (from start or resume until stop or
 * release).
 */
public class CaptureBase {
    /** AAC sampling-frequency indexes, by position. */
    private static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
    protected final Context context;
    protected final CaptureListener listener;
    boolean softEncodeEnabled = true;
    protected volatile boolean capturing;

    public CaptureBase(Context context, CaptureListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void start() {
        this.capturing = true;
    }

    public void release() {
        this.capturing = false;
    }

    public void stop() {
        this.capturing = false;
    }

    public void resume() {
        this.capturing = true;
    }

    /**
     * Returns -1 for a rate AAC has no index for.
     */
    int getSampleRateIndex(int sampleRate) {
        for (int i = 0; i < SAMPLE_RATES.length; i++) {
            if (SAMPLE_RATES[i] == sampleRate) {
                return i;
            }
        }
        return -1;
    }

    protected final void notifyFormatChanged(int trackIndex, MediaFormat format) {
        this.listener.onFormatChanged(trackIndex, format);
    }

    protected final void notifySampleAvailable(final int trackIndex, final ByteBuffer buffer, final MediaCodec.BufferInfo info) {
        if (!this.capturing) {
            return;
        }
        this.listener.runOnRecordThread(new Runnable() {
            @Override
            public void run() {
                listener.onSampleAvailable(trackIndex, buffer, info);
            }
        });
    }

    public interface CaptureListener {
        void runOnRecordThread(Runnable run);

        void onFormatChanged(int trackIndex, MediaFormat format);

        void onSampleAvailable(int trackIndex, ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo);
    }
}
