package com.tencent.rtmp;

import com.tencent.rtmp.video.BeautyRenderer;

/**
 * Starts the camera renderer with the encoder config of the push config, in the home orientation,
 * and with the watermark and smoothing set before preview.
 */
final class StartBeautyViewTask implements Runnable {
    final LivePublisher publisher;
    final BeautyRenderer renderer;

    StartBeautyViewTask(LivePublisher publisher, BeautyRenderer renderer) {
        this.publisher = publisher;
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        if (publisher.watermark != null) {
            renderer.setWatermark(publisher.watermark);
        }
        renderer.setSmoothLevel(publisher.beautyLevel);
        renderer.start(publisher.buildEncoderConfig(false, true));
    }
}
