package com.tencent.rtmp.ugc.record;

import com.tencent.rtmp.audio.TXAudioMixer;
import com.tencent.rtmp.audio.TXAudioRecorder;

/**
 * Takes each microphone buffer to the BGM mixer while one exists, else straight on to the encoder.
 */
final class MicRecordListener implements TXAudioRecorder.AudioRecordListener {
    final MicRecorder recorder;

    MicRecordListener(MicRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void onRecordPcmData(byte[] pcm, long timestampMs) {
        TXAudioMixer mixer = recorder.bgmMixer;
        if (mixer != null) {
            mixer.mix(pcm);
        } else {
            MicRecorder.handleAudioFrame(recorder, pcm);
        }
    }
}
