package com.tencent.rtmp;

import android.os.HandlerThread;

/**
 * Starts the CPU/fps check: empty sums, a worker thread, and the handler's first tick a second on.
 * A check already running is left alone.
 */
final class CpuCheckTask implements Runnable {
    final LivePublisher publisher;

    CpuCheckTask(LivePublisher publisher) {
        this.publisher = publisher;
    }

    @Override
    public final void run() {
        if (publisher.workerThread != null) {
            return;
        }
        LivePublisher.resetCpuCheck(publisher);
        publisher.workerThread = new HandlerThread("TXCheckCpuFpsHandler");
        publisher.workerThread.start();
        publisher.cpuCheckHandler = publisher.new CpuCheckHandler(publisher.workerThread.getLooper());
        publisher.cpuCheckHandler.sendEmptyMessageDelayed(1, 1000);
    }
}
