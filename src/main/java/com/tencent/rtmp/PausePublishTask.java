package com.tencent.rtmp;

/**
 * Runs when a pause outlasts the config's pause time: the publish is stopped.
 */
final class PausePublishTask implements Runnable {
    final LivePublisher publisher;

    PausePublishTask(LivePublisher publisher) {
        this.publisher = publisher;
    }

    @Override
    public final void run() {
        TXLog.w("TXLivePublisher", "pause time is up, stop publish");
        publisher.stopPublish();
    }
}
