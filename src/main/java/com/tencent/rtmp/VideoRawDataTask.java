/*
 * Delivers the cached buffer for one id to its registered listener when posted by
 * VideoRawDataCache.dispatchVideoRawData, and drops listener entries whose referent has been
 * collected.
 */
package com.tencent.rtmp;

import java.lang.ref.WeakReference;

final class VideoRawDataTask implements Runnable {
    final String videoId;
    final int videoWidth;
    final int videoHeight;
    final int rotation;

    VideoRawDataTask(String videoId, int videoWidth, int videoHeight, int rotation) {
        this.videoId = videoId;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.rotation = rotation;
    }

    @Override
    public final void run() {
        if (VideoRawDataCache.g_cRawDataCaches == null || !VideoRawDataCache.g_cRawDataCaches.containsKey(videoId)) {
            return;
        }
        // The buffer is removed before the listener lookup, so each cached buffer is handed out at
        // most once and is simply dropped when no listener is registered.
        byte[] data = VideoRawDataCache.g_cRawDataCaches.remove(videoId);
        if (VideoRawDataCache.g_cRawDataCallbacks != null && VideoRawDataCache.g_cRawDataCallbacks.containsKey(videoId)) {
            WeakReference<TXLivePlayer.ITXVideoRawDataListener> ref = VideoRawDataCache.g_cRawDataCallbacks.get(videoId);
            TXLivePlayer.ITXVideoRawDataListener callback = ref.get();
            if (callback != null) {
                callback.onVideoRawDataAvailable(data, videoWidth, videoHeight, rotation);
            } else {
                // The entry is removed only if it still holds this cleared reference, so a
                // listener registered in the meantime is kept.
                VideoRawDataCache.g_cRawDataCallbacks.remove(videoId, ref);
            }
        }
    }
}
