/*
 * Tracks the last reported width and height for each video id and raises push event 2009 whenever
 * a report differs from the stored size. The event carries the new width in EVT_PARAM1 and the
 * height in EVT_PARAM2. Reads, updates and removals all lock the shared map, so the compare and
 * store in notifySizeChange happen as one step.
 */
package com.tencent.rtmp;

import android.os.Bundle;

import java.util.concurrent.ConcurrentHashMap;

public final class VideoSizeObserver {
    private static ConcurrentHashMap<String, VideoSize> g_sVideoSizeMap = new ConcurrentHashMap<>();

    public static void notifySizeChange(String videoId, int width, int height) {
        if (videoId == null || videoId.isEmpty()) {
            return;
        }
        synchronized (g_sVideoSizeMap) {
            // An id with no stored size counts as 0x0: a first report of 640x360 fires the event,
            // while a first report of 0x0 fires nothing and stores nothing.
            int oldWidth = 0;
            int oldHeight = 0;
            if (g_sVideoSizeMap.containsKey(videoId)) {
                VideoSize size = g_sVideoSizeMap.get(videoId);
                if (size == null) {
                    return;
                }
                oldWidth = size.width;
                oldHeight = size.height;
            }
            if (oldWidth != width || oldHeight != height) {
                TXLog.i("com.tencent.rtmp.TXVideoSizeChangeObserver", "video size change. old:[" + oldWidth + "*" + oldHeight + "], new:[" + width + "*" + height + "]");
                // A fresh VideoSize replaces the old entry, so objects already returned by
                // getVideoSize keep the old values.
                g_sVideoSizeMap.put(videoId, new VideoSize(width, height));
                Bundle params = new Bundle();
                params.putString("EVT_DESCRIPTION", "分辨率改变");
                params.putInt("EVT_PARAM1", width);
                params.putInt("EVT_PARAM2", height);
                TXRtmpApi.onPushEvent(videoId, false, 2009, params);
            }
        }
    }

    public static VideoSize getVideoSize(String videoId) {
        if (videoId == null || videoId.isEmpty()) {
            return null;
        }
        synchronized (g_sVideoSizeMap) {
            return g_sVideoSizeMap.get(videoId);
        }
    }

    public static void removeVideoSize(String videoId) {
        if (videoId == null || videoId.isEmpty()) {
            return;
        }
        synchronized (g_sVideoSizeMap) {
            g_sVideoSizeMap.remove(videoId);
        }
    }

    public static final class VideoSize {
        public int width = 0;
        public int height = 0;

        public VideoSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
