package com.tencent.rtmp.ugc.record;

/**
 * Ends the file and writes its cover; with isFinished set the listener is told.
 */
final class StopTask implements Runnable {
    final RecordPipeline pipeline;
    final boolean isFinished;

    StopTask(RecordPipeline pipeline, boolean isFinished) {
        this.pipeline = pipeline;
        this.isFinished = isFinished;
    }

    @Override
    public final void run() {
        pipeline.finishRecord(isFinished);
    }
}
