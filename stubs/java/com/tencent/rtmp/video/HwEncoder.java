// Stand-in for one hardware video encoder: counts the frames it is fed, by format; nothing is encoded.
package com.tencent.rtmp.video;

public class HwEncoder {
    final VideoCapture.EncoderConfig config;
    /** Frames per input format: 5 RGBA, 1-3 the YUV layouts. */
    public final int[] frames = new int[6];
    public int lastWidth, lastHeight;

    HwEncoder(VideoCapture.EncoderConfig config) {
        this.config = config;
    }

    private synchronized void take(int format, byte[] data, int width, int height) {
        if (data == null)
            return;
        frames[format]++;
        lastWidth = width;
        lastHeight = height;
    }

    public void sendRgbaData(byte[] data, int width, int height) {
        take(5, data, width, height);
    }

    public void sendFormat1Data(byte[] data, int width, int height) {
        take(1, data, width, height);
    }

    public void sendFormat2Data(byte[] data, int width, int height) {
        take(2, data, width, height);
    }

    public void sendFormat3Data(byte[] data, int width, int height) {
        take(3, data, width, height);
    }
}
