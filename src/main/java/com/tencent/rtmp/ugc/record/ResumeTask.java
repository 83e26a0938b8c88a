package com.tencent.rtmp.ugc.record;

/**
 * After a resume, writing waits for a key frame.
 */
final class ResumeTask implements Runnable {
    final RecordPipeline pipeline;

    ResumeTask(RecordPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    public final void run() {
        // Samples wait for a key frame, which closes the gap begun by PauseTask.
        pipeline.pauseEnabled = true;
        RecordPipeline.resetPauseFlags(pipeline);
    }
}
