// Stand-in for the screen-projection session: holds its paused flag.
package com.tencent.rtmp.video;

public class ScreenCaptureManager {
    private static final ScreenCaptureManager INSTANCE = new ScreenCaptureManager();
    public boolean paused;

    public static ScreenCaptureManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setPaused(boolean paused, EncodeEvents.EncodeListener listener) {
        this.paused = paused;
    }
}
