package com.tencent.rtmp.ugc.record;

import java.io.File;

/**
 * Drops the recording: the muxer is closed and its file deleted; no cover, no callback.
 */
final class CancelTask implements Runnable {
    final RecordPipeline pipeline;

    CancelTask(RecordPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    public final void run() {
        if (pipeline.muxer != null) {
            pipeline.muxer.stop();
            pipeline.muxer = null;
        }
        if (pipeline.videoPath != null) {
            new File(pipeline.videoPath).delete();
        }
    }
}
