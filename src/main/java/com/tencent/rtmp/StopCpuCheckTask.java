/*
 * A Runnable that drops the publisher's pending check messages, quits its worker thread and nulls
 * both fields.
 */
package com.tencent.rtmp;

/**
 * Ends the CPU/fps check and its worker thread.
 */
final class StopCpuCheckTask implements Runnable {
    final LivePublisher publisher;

    StopCpuCheckTask(LivePublisher publisher) {
        this.publisher = publisher;
    }

    @Override
    public final void run() {
        // Each null check lets a repeated run, or a run before the check began, do nothing.
        if (publisher.cpuCheckHandler != null) {
            publisher.cpuCheckHandler.removeMessages(1);
            publisher.cpuCheckHandler = null;
        }
        if (publisher.workerThread != null) {
            publisher.workerThread.quit();
            publisher.workerThread = null;
        }
    }
}
