package com.tencent.rtmp;

/**
 * Adds one CPU/FPS sample to the publisher's running sums, so sum divided by sampleCount gives a
 * mean.
 */
final class FpsCountTask implements Runnable {
    final PublisherState publisherState;
    final int fps;
    final float cpuUsage;

    FpsCountTask(PublisherState publisherState, int fps, float cpuUsage) {
        this.publisherState = publisherState;
        this.fps = fps;
        this.cpuUsage = cpuUsage;
    }

    @Override
    public final void run() {
        // A sample with zero fps or CPU below 1.0 is logged and not counted.
        if (fps == 0 || cpuUsage < 1.0f) {
            TXLog.e("TXLivePublisher", "@HWWhite@ fps:" + fps + " cpu:" + cpuUsage);
            return;
        }
        publisherState.publisher.cpuSum += cpuUsage;
        publisherState.publisher.fpsSum += fps;
        publisherState.publisher.sampleCount++;
        TXLog.e("TXLivePublisher", "@HWWhite@ set mHWWhiteCpuFpsCount:" + publisherState.publisher.sampleCount
                + ", mHWWhiteCPU:" + publisherState.publisher.cpuSum + " mHWWhiteFPS:" + publisherState.publisher.fpsSum);
    }
}
