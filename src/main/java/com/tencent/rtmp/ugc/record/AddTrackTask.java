package com.tencent.rtmp.ugc.record;

import android.media.MediaFormat;

/**
 * Adds a capture's track to the muxer.
 */
final class AddTrackTask implements Runnable {
    final RecordPipeline pipeline;
    final int trackIndex;
    final MediaFormat format;

    AddTrackTask(RecordPipeline pipeline, int trackIndex, MediaFormat format) {
        this.pipeline = pipeline;
        this.trackIndex = trackIndex;
        this.format = format;
    }

    @Override
    public final void run() {
        // The first track of a recording opens the muxer at the recording's path.
        if (pipeline.muxer == null) {
            RecordPipeline.beginMuxing(pipeline);
        }
        pipeline.addMuxerTrack(trackIndex, format);
    }
}
