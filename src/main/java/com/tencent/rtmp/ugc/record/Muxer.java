/*
 * Wraps one MediaMuxer and maps the pipeline's track numbers to the indexes that MediaMuxer
 * assigns. Formats may come before or after start is called, and the muxer starts on whichever
 * call completes the set. stop ends a started muxer and releases it in every case.
 */
package com.tencent.rtmp.ugc.record;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.tencent.rtmp.TXLog;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * MP4 writer over MediaMuxer, with the pipeline's track numbers (0 video, 1 audio). It starts
 * once start was asked and each expected track is added; until then samples are refused. A track
 * announced again later is ignored.
 */
public class Muxer {
    private final MediaMuxer mediaMuxer;
    /**
     * Each slot holds MediaMuxer's index for that pipeline track, or -1 while no format has been
     * added for it.
     */
    private final int[] tracks = {-1, -1};
    private final int expectedTracks;
    private int addedTracks;
    private boolean startAsked;
    private boolean started;

    public Muxer(String path, boolean audioOnly) throws IOException {
        this.mediaMuxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // Audio-only needs one track, so the first addTrack completes the set once start has been
        // called.
        this.expectedTracks = audioOnly ? 1 : 2;
    }

    public void addTrack(int trackIndex, MediaFormat format) {
        // MediaMuxer accepts no tracks after start, so late formats are dropped here rather than
        // raising an exception.
        if (this.started || this.tracks[trackIndex] >= 0) {
            return;
        }
        this.tracks[trackIndex] = this.mediaMuxer.addTrack(format);
        this.addedTracks++;
        startIfReady();
    }

    public void start() {
        this.startAsked = true;
        startIfReady();
    }

    /**
     * Both addTrack and start call this, so their order doesn't matter. For example, with video
     * added, then start, then audio, the muxer starts on the audio add.
     */
    private void startIfReady() {
        if (this.startAsked && !this.started && this.addedTracks == this.expectedTracks) {
            this.mediaMuxer.start();
            this.started = true;
        }
    }

    public boolean writeSample(EncodedSample sample) {
        // False means the sample was dropped. It is not kept for later.
        if (!this.started || this.tracks[sample.trackIndex] < 0) {
            return false;
        }
        this.mediaMuxer.writeSampleData(this.tracks[sample.trackIndex], sample.buffer, sample.info);
        return true;
    }

    public void stop() {
        try {
            if (this.started) {
                this.mediaMuxer.stop();
            }
        } catch (IllegalStateException e) {
            TXLog.e("TXUGCRecord", "record: stop muxer error " + e.getMessage());
        }
        this.mediaMuxer.release();
    }

    public static final class EncodedSample {
        final int trackIndex;
        final ByteBuffer buffer;
        final MediaCodec.BufferInfo info;

        public EncodedSample(int trackIndex, ByteBuffer buffer, MediaCodec.BufferInfo info) {
            this.trackIndex = trackIndex;
            this.buffer = buffer;
            this.info = info;
        }
    }
}
