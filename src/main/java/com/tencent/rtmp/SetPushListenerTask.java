/*
 * A Runnable that writes a listener into the publisher's pushListener field on the thread that
 * runs it.
 */
package com.tencent.rtmp;

/**
 * Installs the push listener on the main thread.
 */
final class SetPushListenerTask implements Runnable {
    final LivePublisher publisher;
    final ITXLivePushListener listener;

    SetPushListenerTask(LivePublisher publisher, ITXLivePushListener listener) {
        this.publisher = publisher;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // A null listener is stored as given, which clears any earlier one.
        publisher.pushListener = listener;
    }
}
