/*
 * A Runnable that writes a listener into the pipeline's recordListener field on the thread that
 * runs it.
 */
package com.tencent.rtmp.ugc.record;

/**
 * Sets the record listener on the record thread.
 */
final class SetListenerTask implements Runnable {
    final RecordPipeline pipeline;
    final RecordPipeline.RecordListener listener;

    SetListenerTask(RecordPipeline pipeline, RecordPipeline.RecordListener listener) {
        this.pipeline = pipeline;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // A null listener is stored as given, which clears any earlier one.
        pipeline.recordListener = listener;
    }
}
