/*
 * Checks two static per-stream helpers under Robolectric. VideoRawDataCache delivers a cached raw
 * frame to the stream's listener on the main looper. VideoSizeObserver turns a new video size into
 * a 2009 push event on a publisher's listener. Both post their work to the main looper, so results
 * appear only after the looper is idled.
 */
package com.tencent.rtmp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoRawDataCacheTest {
    /**
     * Each delivery stores the data, width, height, rotation and whether it ran on the main
     * looper.
     */
    private final List<Object[]> frames = new ArrayList<>();

    @Test
    public void cachedFrameReachesListenerOnMainThreadOnce() {
        TXLivePlayer.ITXVideoRawDataListener listener = (data, w, h, rotation) -> {
            frames.add(new Object[]{data, w, h, rotation, Looper.myLooper() == Looper.getMainLooper()});
        };
        VideoRawDataCache.setRawDataListener("s1", listener);
        byte[] data = {1, 2, 3};
        VideoRawDataCache.cacheVideoRawData("s1", data);
        VideoRawDataCache.dispatchVideoRawData("s1", 4, 2, 90);
        // Two dispatches of one cached frame must give a single delivery.
        VideoRawDataCache.dispatchVideoRawData("s1", 4, 2, 90);
        // Nothing has arrived yet, because delivery is posted rather than run inline.
        assertEquals(0, frames.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, frames.size());
        assertArrayEquals(new Object[]{data, 4, 2, 90, true}, frames.get(0));

        // After removal the frame is dropped.
        VideoRawDataCache.removeRawDataListener("s1");
        VideoRawDataCache.cacheVideoRawData("s1", data);
        VideoRawDataCache.dispatchVideoRawData("s1", 4, 2, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, frames.size());
        // After the dropped dispatch, the stream has no cache entry left.
        assertNull(VideoRawDataCache.g_cRawDataCaches.get("s1"));
    }

    @Test
    public void sizeChangeRaisesEvent2009() {
        List<Bundle> events = new ArrayList<>();
        LivePublisher publisher = new LivePublisher(RuntimeEnvironment.getApplication());
        publisher.setPushListener(new ITXLivePushListener() {
            @Override
            public void onPushEvent(int event, Bundle param) {
                if (event == 2009)
                    events.add(param);
            }

            @Override
            public void onNetStatus(Bundle status) {
            }
        });
        VideoSizeObserver.notifySizeChange("s2", 640, 360);
        // A repeat of the same size must not raise a second event.
        VideoSizeObserver.notifySizeChange("s2", 640, 360);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        assertEquals(640, events.get(0).getInt("EVT_PARAM1"));
        assertEquals(360, events.get(0).getInt("EVT_PARAM2"));
        assertEquals(360, VideoSizeObserver.getVideoSize("s2").height);
        // Detaches the listener so later size notifications no longer reach this list.
        publisher.setPushListener(null);
    }
}
