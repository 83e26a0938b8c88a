/*
 * A one-shot Runnable that keeps the publisher and a renderer, and calls that renderer's stop on
 * whichever thread runs it.
 */
package com.tencent.rtmp;

import com.tencent.rtmp.video.BeautyRenderer;

/**
 * Stops the camera renderer on the main thread.
 */
final class ReleaseBeautyViewTask implements Runnable {
    final LivePublisher publisher;
    final BeautyRenderer renderer;

    ReleaseBeautyViewTask(LivePublisher publisher, BeautyRenderer renderer) {
        this.publisher = publisher;
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        // Stops the renderer given at construction, not whatever renderer the publisher holds at
        // run time.
        renderer.stop();
    }
}
