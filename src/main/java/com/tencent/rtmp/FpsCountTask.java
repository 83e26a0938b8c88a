/*
 * Records one CPU and frame-rate sample on the publisher reached through statusTask: a usable
 * sample goes into the publisher's CPU and FPS sums and its sample count, and any other sample is
 * only logged.
 */
package com.tencent.rtmp;

final class FpsCountTask implements Runnable {
    final NetStatusTask statusTask;
    final int fps;
    final float cpuUsage;

    FpsCountTask(NetStatusTask statusTask, int fps, float cpuUsage) {
        this.statusTask = statusTask;
        this.fps = fps;
        this.cpuUsage = cpuUsage;
    }

    @Override
    public final void run() {
        // A zero fps or a CPU value below 1.0 is dropped, so the two sums and the count only ever
        // grow together.
        if (fps == 0 || cpuUsage < 1.0f) {
            TXLog.e("TXLivePublisher", "@HWWhite@ fps:" + fps + " cpu:" + cpuUsage);
            return;
        }
        statusTask.publisher.cpuSum += cpuUsage;
        statusTask.publisher.fpsSum += fps;
        statusTask.publisher.sampleCount++;
        TXLog.e("TXLivePublisher", "@HWWhite@ set mHWWhiteCpuFpsCount:" + statusTask.publisher.sampleCount
                + ", mHWWhiteCPU:" + statusTask.publisher.cpuSum + " mHWWhiteFPS:" + statusTask.publisher.fpsSum);
    }
}
