// Stand-in for the software AAC encoder (a codec is not rebuilt): it cuts PCM into 1024-sample frames and returns each frame unencoded.
package com.tencent.rtmp.audio;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class TXAudioSoftEncoder {
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private int frameBytes;

    public synchronized void init(int sampleRate, int channels, int bits) {
        this.frameBytes = 1024 * channels * bits / 8;
        this.pending.reset();
    }

    /** Returns one frame once 1024 samples have come in, else null. */
    public synchronized byte[] encode(byte[] pcm) {
        if (this.frameBytes == 0)
            return null;
        this.pending.write(pcm, 0, pcm.length);
        if (this.pending.size() < this.frameBytes)
            return null;
        byte[] all = this.pending.toByteArray();
        this.pending.reset();
        this.pending.write(all, this.frameBytes, all.length - this.frameBytes);
        return Arrays.copyOf(all, this.frameBytes);
    }

    public synchronized void unInit() {
        this.frameBytes = 0;
        this.pending.reset();
    }
}
