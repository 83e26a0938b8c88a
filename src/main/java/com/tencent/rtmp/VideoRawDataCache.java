/*
 * Hands raw video frames from producers to per-id listeners on the main thread. A producer stores
 * the newest buffer for an id with cacheVideoRawData and later calls dispatchVideoRawData, which
 * posts a VideoRawDataTask. That task takes the buffer and the listener from the two shared maps.
 */
package com.tencent.rtmp;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public final class VideoRawDataCache {
    /**
     * Listeners are held through weak references, so registering here does not keep them alive.
     */
    static ConcurrentHashMap<String, WeakReference<TXLivePlayer.ITXVideoRawDataListener>> g_cRawDataCallbacks;
    static ConcurrentHashMap<String, byte[]> g_cRawDataCaches;
    private static Handler sHandler;

    public static void setRawDataListener(String videoId, TXLivePlayer.ITXVideoRawDataListener listener) {
        if (videoId != null && !videoId.isEmpty() && listener != null) {
            if (g_cRawDataCallbacks == null) {
                g_cRawDataCallbacks = new ConcurrentHashMap<>();
            }
            // A second registration for the same id replaces the first.
            g_cRawDataCallbacks.put(videoId, new WeakReference<>(listener));
        }
    }

    public static void removeRawDataListener(String videoId) {
        if (videoId != null && !videoId.isEmpty()) {
            if (g_cRawDataCallbacks != null && g_cRawDataCallbacks.containsKey(videoId)) {
                g_cRawDataCallbacks.remove(videoId);
            }
        }
    }

    public static void cacheVideoRawData(String videoId, byte[] data) {
        if (videoId != null && !videoId.isEmpty() && data != null && data.length != 0) {
            if (g_cRawDataCaches == null) {
                g_cRawDataCaches = new ConcurrentHashMap<>();
            }
            // Only the newest buffer per id is kept; one cached but not yet dispatched is
            // overwritten.
            g_cRawDataCaches.put(videoId, data);
            TXRtmpApi.addVideoRawData(videoId, data);
        }
    }

    public static void dispatchVideoRawData(String videoId, int width, int height, int rotation) {
        if (videoId != null && !videoId.isEmpty()) {
            // The handler is created on first dispatch and bound to the main looper, so every
            // delivery runs on the main thread.
            if (sHandler == null) {
                sHandler = new Handler(Looper.getMainLooper());
            }
            sHandler.post(new VideoRawDataTask(videoId, width, height, rotation));
        }
    }
}
