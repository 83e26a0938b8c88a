package com.tencent.rtmp;

/**
 * The delayed start of the built-in microphone; skipped when the publish ended meanwhile.
 */
final class AudioStartTask implements Runnable {
    final LivePublisher publisher;

    AudioStartTask(LivePublisher publisher) {
        this.publisher = publisher;
    }

    @Override
    public final void run() {
        if (publisher.publishing) {
            publisher.startAudioRecorder();
        }
    }
}
