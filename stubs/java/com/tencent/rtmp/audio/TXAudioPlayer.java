// Stand-in for the speaker: keeps the stream's format and counts the PCM it is given; nothing is played.
package com.tencent.rtmp.audio;

public final class TXAudioPlayer {
    int sampleRate;
    int channels;
    int bits;
    String source;
    long bytesPlayed;
    long lastTimestamp;

    public void setAudioParam(int sampleRate, int channels, int bits) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bits = bits;
    }

    public void start(String source) {
        this.source = source;
    }

    public void play(byte[] pcm, long timestamp) {
        if (source == null || pcm == null)
            return;
        bytesPlayed += pcm.length;
        lastTimestamp = timestamp;
    }

    public void stop() {
        source = null;
    }
}
