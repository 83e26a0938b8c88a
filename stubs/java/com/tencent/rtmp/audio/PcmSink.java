// Stand-in for a PCM consumer thread (e.g. an ear-return player): buffers handed to write go in order to an output stream until quit.
package com.tencent.rtmp.audio;

import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;

public class PcmSink extends Thread {
    private static final byte[] QUIT = new byte[0];
    private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
    private final OutputStream out;

    public PcmSink(OutputStream out) {
        super("PcmSink");
        this.out = out;
    }

    public void write(byte[] pcm) {
        this.queue.offer(pcm);
    }

    public void quit() {
        this.queue.offer(QUIT);
    }

    @Override
    public void run() {
        try {
            for (byte[] pcm = this.queue.take(); pcm != QUIT; pcm = this.queue.take()) {
                this.out.write(pcm);
            }
            this.out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
