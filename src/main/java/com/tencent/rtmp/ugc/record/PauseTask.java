package com.tencent.rtmp.ugc.record;

/**
 * Marks where a pause begins; ResumeTask and the first key frame after it cut the gap.
 */
final class PauseTask implements Runnable {
    final RecordPipeline pipeline;

    PauseTask(RecordPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    public final void run() {
        pipeline.pauseStartUs = System.nanoTime() / 1000;
    }
}
