// Stand-in for the microphone: no device here, so while started it delivers 20 ms buffers of silence in real time,
// to its listener or, without one, to the push engine as the device recorder does.
package com.tencent.rtmp.audio;

public final class TXAudioRecorder {
    /** Receives each captured PCM buffer on the capture thread. */
    public interface AudioRecordListener {
        void onRecordPcmData(byte[] pcm, long timestampMs);
    }

    private static final int[] RATES = {8000, 16000, 22050, 32000, 44100, 48000};
    int sampleRate = 48000;
    int channels = 1;
    int bits = 16;
    volatile boolean mute;
    private volatile AudioRecordListener listener;
    private Thread capture;

    /** Sample rates a microphone can be opened with. */
    public static boolean checkPermission(int sampleRate) {
        for (int rate : RATES) {
            if (rate == sampleRate)
                return true;
        }
        return false;
    }

    public void setAudioParam(int sampleRate, int channels, int bits) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bits = bits;
    }

    public void setRecordListener(AudioRecordListener listener) {
        this.listener = listener;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public synchronized void start() {
        if (capture != null)
            return;
        final int frameBytes = sampleRate / 50 * channels * bits / 8;
        capture = new Thread("TXAudioRecorder") {
            @Override
            public void run() {
                long begin = System.currentTimeMillis();
                for (long n = 0; !isInterrupted(); n++) {
                    long due = begin + n * 20;
                    long wait = due - System.currentTimeMillis();
                    if (wait > 0) {
                        try {
                            Thread.sleep(wait);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    AudioRecordListener l = listener;
                    if (l != null)
                        l.onRecordPcmData(new byte[frameBytes], n * 20);
                    else if (!mute)
                        com.tencent.rtmp.TXRtmpApi.sendAudioWithPCM(new byte[frameBytes], false, false);
                }
            }
        };
        capture.setDaemon(true);
        capture.start();
    }

    public synchronized void stop() {
        if (capture != null) {
            capture.interrupt();
            capture = null;
        }
    }
}
