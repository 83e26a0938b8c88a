package com.tencent.rtmp.ugc.record;

import com.tencent.rtmp.TXRtmpApi;

/**
 * The microphone recorder's engine-event callback; the engine declares no events for it.
 */
final class RecorderCallback implements TXRtmpApi.EventCallback {
    final MicRecorder recorder;

    RecorderCallback(MicRecorder recorder) {
        this.recorder = recorder;
    }
}
