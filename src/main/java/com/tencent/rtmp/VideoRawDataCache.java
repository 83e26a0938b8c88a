package com.tencent.rtmp;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one pending raw frame and one weakly held listener per id. VideoRawDataTask delivers them
 * on the main thread.
 */
public final class VideoRawDataCache {
    static ConcurrentHashMap<String, WeakReference<TXLivePlayer.ITXVideoRawDataListener>> g_cRawDataCallbacks;
    static ConcurrentHashMap<String, byte[]> g_cRawDataCaches;
    private static Handler sHandler;

    /**
     * A null or empty id, or a null listener, is ignored. A new listener replaces the old one for
     * the same id. The map does not keep the listener alive, so the caller must hold it.
     */
    public static void setRawDataListener(String str, TXLivePlayer.ITXVideoRawDataListener iTXVideoRawDataListener) {
        if (str != null && !str.isEmpty() && iTXVideoRawDataListener != null) {
            if (g_cRawDataCallbacks == null) {
                g_cRawDataCallbacks = new ConcurrentHashMap<>();
            }
            g_cRawDataCallbacks.put(str, new WeakReference(iTXVideoRawDataListener));
        }
    }

    public static void removeRawDataListener(String str) {
        if (str != null && !str.isEmpty()) {
            ConcurrentHashMap<String, WeakReference<TXLivePlayer.ITXVideoRawDataListener>> concurrentHashMap = g_cRawDataCallbacks;
            if (concurrentHashMap != null && concurrentHashMap.containsKey(str)) {
                g_cRawDataCallbacks.remove(str);
            }
        }
    }

    /**
     * Only the latest buffer per id is kept, and an undelivered one is overwritten. Empty buffers
     * are ignored.
     */
    public static void cacheVideoRawData(String str, byte[] data) {
        if (str != null && !str.isEmpty() && data != null && data.length != 0) {
            if (g_cRawDataCaches == null) {
                g_cRawDataCaches = new ConcurrentHashMap<>();
            }
            g_cRawDataCaches.put(str, data);
            TXRtmpApi.addVideoRawData(str, data);
        }
    }

    /**
     * i, i2 and i3 reach the listener as width, height and rotation.
     */
    public static void dispatchVideoRawData(String str, int i, int i2, int i3) {
        if (str != null && !str.isEmpty()) {
            if (sHandler == null) {
                sHandler = new Handler(Looper.getMainLooper());
            }
            sHandler.post(new VideoRawDataTask(str, i, i2, i3));
        }
    }
}
