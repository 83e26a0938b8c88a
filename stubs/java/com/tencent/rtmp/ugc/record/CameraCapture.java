// Stand-in for the camera and its H.264 encoder (no device here): it announces track 0 and sends a small frame every 50 ms, a key frame first and every 20th after.
package com.tencent.rtmp.ugc.record;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public final class CameraCapture extends CaptureBase {
    private volatile Thread frameThread;
    private volatile int frameIndex;

    public CameraCapture(Context context, CaptureListener listener) {
        super(context, listener);
    }

    @Override
    public synchronized void start() {
        this.frameIndex = 0;
        super.start();
        if (this.frameThread != null) {
            return;
        }
        notifyFormatChanged(0, MediaFormat.createVideoFormat("video/avc", 540, 960));
        this.frameThread = new Thread("CameraCapture") {
            @Override
            public void run() {
                while (frameThread == this) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                    sendFrame();
                }
            }
        };
        this.frameThread.setDaemon(true);
        this.frameThread.start();
    }

    /** A restarted encoder begins with a key frame. */
    @Override
    public void resume() {
        this.frameIndex = 0;
        super.resume();
    }

    @Override
    public synchronized void release() {
        super.release();
        this.frameThread = null;
    }

    private void sendFrame() {
        int n = this.frameIndex++;
        boolean key = n % 20 == 0;
        // Annex-B start code, an IDR or non-IDR slice header, the frame number.
        byte[] frame = {0, 0, 0, 1, (byte) (key ? 0x65 : 0x41), (byte) (n >> 16), (byte) (n >> 8), (byte) n};
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(0, frame.length, 0, key ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
        notifySampleAvailable(0, ByteBuffer.wrap(frame), info);
    }
}
