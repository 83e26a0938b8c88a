/*
 * Starts a recording for the recorder. Mic and camera capture start, the progress mark, timestamps
 * and pause flags are reset, and new output paths are created. A DAU event is then reported
 * through TXDRApi with the SDK version.
 */
package com.tencent.rtmp.ugc.record;

import com.tencent.liteav.data_report.TXDRApi;
import com.tencent.liteav.data_report.TXDRDef;
import com.tencent.rtmp.TXRtmpApi;

final class DauReportTask implements Runnable {
    final UgcRecorder recorder;

    DauReportTask(UgcRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void run() {
        recorder.micRecorder.start();
        recorder.cameraCapture.start();
        UgcRecorder.resetState(recorder);
        recorder.lastProgressUs = 0L;
        UgcRecorder.resetTimestamps(recorder);
        UgcRecorder.resetPauseFlags(recorder);
        UgcRecorder.createOutputPaths(recorder);
        String sdkVersion = "";
        int[] versions = TXRtmpApi.getSDKVersion();
        // The version string is the first four numbers joined by dots; a null or shorter array
        // leaves it empty.
        if (versions != null && versions.length >= 4) {
            sdkVersion = String.format("%d.%d.%d.%d", versions[0], versions[1], versions[2], versions[3]);
        }
        TXDRApi.txReportDAU(recorder.context, TXDRDef.DR_DAU_EVENT_ID_UGC_PLAY_RECORD, 0, "", TXDRDef.DR_SDK_ID_RTMPSDK, sdkVersion);
    }
}
