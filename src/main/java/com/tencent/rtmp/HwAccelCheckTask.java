/*
 * Resolves an automatic hardware-acceleration setting on the publisher's config by running an
 * encode speed test with the last bitrate and resolution. If the test fails, the publisher
 * switches to software encoding and its CPU check starts.
 */
package com.tencent.rtmp;

import com.tencent.rtmp.net.NetSpeedTester;

final class HwAccelCheckTask implements Runnable {
    final LivePublisher publisher;

    HwAccelCheckTask(LivePublisher publisher) {
        this.publisher = publisher;
    }

    @Override
    public final void run() {
        // Runs only while mHardwareAccel is 2. It is then set to 1 or 0 from a speed test on the
        // last resolution and bitrate.
        if (publisher.config.mHardwareAccel != 2) {
            return;
        }
        // A passing test gives 1 and any other result gives 0, so this task cannot leave the value
        // at 2 and runs its test at most once.
        publisher.config.mHardwareAccel = NetSpeedTester.getInstance().checkHwEncodeSpeed(
                publisher.lastResolution, publisher.lastBitrate,
                publisher.config.mEnableVideoHardEncoderMainProfile) ? 1 : 0;
        // Keeps the snapshot's boolean in step with the new value; when there is no snapshot, only
        // the config changes.
        if (publisher.configSnapshot != null) {
            publisher.configSnapshot.hardwareAccel = publisher.config.mHardwareAccel != 0;
        }
        TXLog.e("TXLivePublisher", "@HWWhite@ Auto hwacc change to [" + publisher.config.mHardwareAccel
                + "] after speed test end with resolution:" + publisher.lastResolution + " bitrate:" + publisher.lastBitrate);
        // A result of 1 ends the task here; on 0 the CPU check starts before the config is
        // reapplied.
        if (publisher.config.mHardwareAccel == 0) {
            TXLog.e("TXLivePublisher", "@HWWhite@ mDelayRunForCheckCPU_FPS : startCheckCpuFpsThread");
            publisher.startCpuCheck();
            publisher.setPushConfig(publisher.config);
        }
    }
}
