package com.tencent.rtmp.ugc.record;

import com.tencent.rtmp.audio.TXAudioMixer;

/**
 * Takes the mixer's microphone-plus-music buffers on to the encoder.
 */
final class MixListener implements TXAudioMixer.AudioMixListener {
    final MicRecorder recorder;

    MixListener(MicRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void onMixedPcm(byte[] pcm) {
        MicRecorder.handleAudioFrame(recorder, pcm);
    }
}
