package com.tencent.rtmp;

import android.os.Bundle;

/**
 * Hands one net status to the push listener on the main thread. While the CPU/fps check runs, the
 * status's fps and the process CPU use are added to it as a sample.
 */
final class NetStatusTask implements Runnable {
    final LivePublisher publisher;
    final Bundle status;

    NetStatusTask(LivePublisher publisher, Bundle status) {
        this.publisher = publisher;
        this.status = status;
    }

    @Override
    public final void run() {
        // CPU use is measured at every status, so each sample covers one status interval.
        float cpu = publisher.statsCollector.getCpuUsage();
        if (publisher.pushListener != null) {
            publisher.pushListener.onNetStatus(status);
        }
        LivePublisher.CpuCheckHandler handler = publisher.cpuCheckHandler;
        if (handler != null) {
            handler.post(new FpsCountTask(this, status.getInt("VIDEO_FPS", 0), cpu));
        }
    }
}
