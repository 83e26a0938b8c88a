/*
 * Drives a LivePublisher under Robolectric and checks config presets, preview and encoder setup,
 * publish events, pause frames, reactions to injected push events, the CPU check, custom YUV input
 * and device controls. Each test builds a fresh publisher in setUp. tearDown stops publishing and
 * drains the main looper, so work that stopping posts has run before the next test starts. Work
 * the publisher posts runs only when the test idles the main looper, so most steps are followed by
 * idle() or await(). Counters on TXRtmpApi are static and outlive single calls, so tests compare
 * before-and-after values rather than absolutes.
 */
package com.tencent.rtmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.rtmp.stats.StatsCollector;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.rtmp.video.BeautyRenderer;
import com.tencent.rtmp.video.HwEncoder;
import com.tencent.rtmp.video.VideoCapture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LivePublisherTest {
    private static final String URL = "rtmp://localhost/live/test?sign=1";
    private LivePublisher publisher;
    /**
     * Filled by the listener; events and eventParams grow together, one entry each per onPushEvent
     * call, so their indexes line up.
     */
    private final List<Integer> events = new ArrayList<>();
    private final List<Bundle> eventParams = new ArrayList<>();
    private final List<Bundle> statuses = new ArrayList<>();
    /**
     * Set once any callback runs off the main looper; the |= below keeps one off-thread call from
     * being masked by later on-thread ones.
     */
    private boolean offMainThread;

    private final ITXLivePushListener listener = new ITXLivePushListener() {
        @Override
        public void onPushEvent(int event, Bundle param) {
            offMainThread |= Looper.myLooper() != Looper.getMainLooper();
            events.add(event);
            eventParams.add(param);
        }

        @Override
        public void onNetStatus(Bundle status) {
            offMainThread |= Looper.myLooper() != Looper.getMainLooper();
            statuses.add(status);
        }
    };

    @Before
    public void setUp() {
        publisher = new LivePublisher(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Stops any publish a test left running; idle() then runs what stopping posted.
        publisher.stopPublish();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most 5 s. */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Sleeping gives other threads time to post their callbacks, which idle() then runs; 100
        // rounds of 50 ms make up the limit.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        // Fails the test if the condition is still false after the last round.
        assertTrue(condition.getAsBoolean());
    }

    private static Bundle params(int p1, int p2) {
        Bundle b = new Bundle();
        b.putInt("EVT_PARAM1", p1);
        // A negative p2 leaves EVT_PARAM2 out entirely, which is how the tests send an event that
        // has no second parameter.
        if (p2 >= 0)
            b.putInt("EVT_PARAM2", p2);
        return b;
    }

    private BeautyRenderer startPreview() {
        TXCloudVideoView view = new TXCloudVideoView(RuntimeEnvironment.getApplication());
        publisher.startPreview(view);
        idle();
        // The renderer belongs to the view, so tests inspect encoder state through it once the
        // publisher has started the preview.
        return view.getBeautySurfaceView();
    }

    @Test
    public void previewBeforeAnySettingStartsCamera() {
        // No config or quality was set first, so the publisher must create a default config by
        // itself.
        assertTrue(startPreview().isRunning());
        assertNotNull(publisher.getPushConfig());
    }

    @Test
    public void qualityPresetSetsConfigAndEncoderSettings() {
        publisher.setVideoQuality(2, false, false);
        TXLivePushConfig config = publisher.getPushConfig();
        assertEquals(1, config.mVideoResolution);
        assertEquals(600, config.mMinVideoBitrate);
        assertEquals(1000, config.mVideoBitrate);
        assertEquals(1200, config.mMaxVideoBitrate);
        assertEquals(15, config.mVideoFPS);
        assertEquals(3, config.mVideoEncodeGop);
        assertFalse(config.mAutoAdjustBitrate);
        assertFalse(TXRtmpApi.linkMicFixedResolution);
        assertSame(config, TXRtmpApi.publishConfig);

        // Starting the preview after the preset carries it into the encoder: resolution 1 maps to
        // 544x960.
        BeautyRenderer renderer = startPreview();
        VideoCapture.EncoderConfig enc = renderer.encoderConfig;
        assertTrue(renderer.isRunning());
        assertEquals(544, enc.width);
        assertEquals(960, enc.height);
        // With auto bitrate off, the encoder gets min and max both equal to the 1000 target, not
        // the preset's 600 and 1200 bounds.
        assertEquals(1000, enc.bitrate);
        assertEquals(1000, enc.minBitrate);
        assertEquals(1000, enc.maxBitrate);
        assertEquals(15, enc.fps);
        // Automatic acceleration with no white-list entry falls back to software and starts the CPU check.
        assertEquals(0, config.mHardwareAccel);
        assertFalse(enc.hwVideoEncode);
        assertTrue(enc.enableAdaptiveFps);
        assertNotNull(publisher.cpuCheckHandler);

        // A changed resolution restarts the preview with the new size.
        config.setVideoResolution(3);
        publisher.setPushConfig(config);
        idle();
        assertTrue(renderer.isRunning());
        assertEquals(3, renderer.encoderConfig.resolution);
        // Resolution 3 gives width 368 in the restarted preview, against 544 for resolution 1.
        assertEquals(368, renderer.encoderConfig.width);
    }

    @Test
    public void publishReportsEventsOnMainThreadAndPauses() throws Exception {
        publisher.setPushListener(listener);
        // An empty URL is refused with -1 and leaves the publisher not publishing.
        assertEquals(-1, publisher.startPublish(""));
        assertFalse(publisher.isPublishing());

        assertEquals(0, publisher.startPublish(URL));
        assertTrue(publisher.isPublishing());
        // Waits for the begin event and at least one net status, both posted to the main looper.
        await(() -> events.contains(TXRtmpApi.EVT_PUSH_BEGIN) && !statuses.isEmpty());
        // Connect success must be the first event reported, ahead of push begin.
        assertEquals(TXRtmpApi.EVT_CONNECT_SUCC, (int) events.get(0));
        assertFalse(offMainThread);

        // Pausing stops the microphone and sends pause frames at the pause fps; resuming ends both.
        int framesBefore = TXRtmpApi.framesSent;
        publisher.pausePublish();
        assertEquals(12, TXRtmpApi.audioControl);
        // One second of looper time at the pause rate should give about ten frames; 9 to 11 allows
        // for rounding at the window edges.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        int paused = TXRtmpApi.framesSent - framesBefore;
        assertTrue("pause frames " + paused, paused >= 9 && paused <= 11);
        publisher.resumePublish();
        assertEquals(13, TXRtmpApi.audioControl);
        int afterResume = TXRtmpApi.framesSent;
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // No frames in a further second shows that resuming stopped the pause frames.
        assertEquals(afterResume, TXRtmpApi.framesSent);

        assertEquals(0, publisher.stopPublish());
        assertFalse(publisher.isPublishing());
    }

    @Test
    public void pushEventsReconfigureEncoders() {
        TXLivePushConfig config = new TXLivePushConfig();
        // Hardware acceleration is on at the start, so the 1103 event below has something to turn
        // off.
        config.mHardwareAccel = 1;
        publisher.setPushConfig(config);
        BeautyRenderer renderer = startPreview();
        publisher.setPushListener(listener);
        publisher.startPublish(URL);
        idle();

        // Event 1005 carries the bitrate in EVT_PARAM1 and the resolution in EVT_PARAM2. Both
        // reach the config and the renderer, and the event is forwarded to the listener.
        TXRtmpApi.onPushEvent(URL, true, 1005, params(900, 1));
        idle();
        assertEquals(1, config.mVideoResolution);
        assertEquals(900, config.mVideoBitrate);
        assertEquals(544, renderer.width);
        assertEquals(960, renderer.height);
        assertEquals(900, renderer.bitrate);
        assertTrue(events.contains(1005));

        // 1005 without a resolution changes nothing and is not passed on.
        events.clear();
        TXRtmpApi.onPushEvent(URL, true, 1005, params(300, -1));
        idle();
        assertEquals(900, config.mVideoBitrate);
        assertFalse(events.contains(1005));

        // 1006 changes only the bitrate, read from EVT_PARAM1, in the config and the renderer
        // alike.
        TXRtmpApi.onPushEvent(URL, true, 1006, params(650, -1));
        idle();
        assertEquals(650, config.mVideoBitrate);
        assertEquals(650, renderer.bitrate);

        // 1103 moves the session from hardware to software encoding.
        TXRtmpApi.onPushEvent(URL, true, 1103, new Bundle());
        idle();
        assertEquals(0, config.mHardwareAccel);
        assertFalse(renderer.encoderConfig.hwVideoEncode);

        // 1106 stops the preview and marks the encoder config inactive.
        TXRtmpApi.onPushEvent(URL, true, 1106, new Bundle());
        idle();
        assertFalse(renderer.isRunning());
        assertFalse(renderer.encoderConfig.active);

        publisher.startScreenCapture();
        assertNotNull(publisher.screenCapture);
        // -1310 ends screen capture, dropping the capture object and resetting beautyMode to 0.
        TXRtmpApi.onPushEvent(URL, true, -1310, new Bundle());
        idle();
        assertNull(publisher.screenCapture);
        assertEquals(0, publisher.beautyMode);

        // A nonzero sampleCount is planted so the test can see -1307 reset it; this event is also
        // forwarded to the listener.
        publisher.sampleCount = 4;
        TXRtmpApi.onPushEvent(URL, true, -1307, new Bundle());
        idle();
        assertEquals(0, publisher.sampleCount);
        assertTrue(events.contains(-1307));
    }

    @Test
    public void cpuCheckMovesOverloadedSoftwareSessionToHardware() throws Exception {
        // Preset 1 leaves software encoding (mHardwareAccel 0) and creates the CPU check handler,
        // which the switch below needs.
        publisher.setVideoQuality(1, false, false);
        BeautyRenderer renderer = startPreview();
        assertEquals(0, publisher.getPushConfig().mHardwareAccel);
        idle();
        assertNotNull(publisher.cpuCheckHandler);
        // A collector that always reports 95% CPU makes every sample look overloaded.
        publisher.statsCollector = new StatsCollector() {
            @Override
            public float getCpuUsage() {
                return 95f;
            }
        };
        Bundle status = new Bundle();
        status.putInt("VIDEO_FPS", 20);
        // CHECK_COUNT + 1 status reports at 20 fps; the await below expects each one to add one
        // sample.
        for (int i = 0; i <= NetSpeedTesterDefaults.CHECK_COUNT; i++)
            publisher.onNetStatus(status);
        idle();
        await(() -> publisher.sampleCount == NetSpeedTesterDefaults.CHECK_COUNT + 1);
        // Each round gives other threads 20 ms of real time and the looper one second of clock,
        // for up to 50 rounds, until hardware is on and the worker thread is gone.
        for (int i = 0; i < 50 && !(publisher.getPushConfig().mHardwareAccel == 1
                && renderer.encoderConfig.hwVideoEncode && publisher.workerThread == null); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(20);
        }
        idle();
        assertEquals(1, publisher.getPushConfig().mHardwareAccel);
        assertTrue(renderer.encoderConfig.hwVideoEncode);
        assertNull(publisher.workerThread);
    }

    /**
     * Holder class: CHECK_COUNT is read from the NetSpeedTester singleton when this class is first
     * used, not when the test class loads.
     */
    private static final class NetSpeedTesterDefaults {
        static final int CHECK_COUNT = com.tencent.rtmp.net.NetSpeedTester.getInstance().getCheckCount();
    }

    @Test
    public void customYuvResultCodes() {
        // One 4:2:0 frame at 368x640: 368 * 640 * 3 / 2 = 353280 bytes.
        byte[] frame = new byte[368 * 640 * 3 / 2];
        // -5 before a config with custom mode type 2 has been set.
        assertEquals(-5, publisher.sendCustomYuv(frame, 1, 368, 640));
        TXLivePushConfig config = new TXLivePushConfig();
        config.mCustomModeType = 2;
        // Resolution 7 is refused with -1 even though the frame size matches.
        config.mVideoResolution = 7;
        publisher.setPushConfig(config);
        assertEquals(-1, publisher.sendCustomYuv(frame, 1, 368, 640));
        // The test changes the config after setPushConfig and expects the change to count, so the
        // publisher must read this same object. Resolution 0 expects 368x640, so width 320 gives
        // -4.
        config.mVideoResolution = 0;
        assertEquals(-4, publisher.sendCustomYuv(frame, 1, 320, 640));
        // -2 for a buffer too short for the frame, and -3 on the next line for format 6.
        assertEquals(-2, publisher.sendCustomYuv(new byte[100], 1, 368, 640));
        assertEquals(-3, publisher.sendCustomYuv(frame, 6, 368, 640));

        publisher.startPublish(URL);
        int sent = TXRtmpApi.framesSent;
        // Once publishing, a valid software frame is sent and adds exactly one to the static frame
        // counter.
        assertEquals(0, publisher.sendCustomYuv(frame, 1, 368, 640));
        assertEquals(sent + 1, TXRtmpApi.framesSent);

        // With hardware acceleration the frame goes to the hardware encoder by its format.
        config.mHardwareAccel = 1;
        assertEquals(0, publisher.sendCustomYuv(frame, 3, 368, 640));
        // The hardware encoder counts frames by the format passed in, so format 3 shows one frame
        // while the software counter stays unchanged.
        HwEncoder encoder = (HwEncoder) publisher.hwEncoderManager.getEncoder();
        assertEquals(1, encoder.frames[3]);
        assertEquals(sent + 1, TXRtmpApi.framesSent);
    }

    @Test
    public void previewCameraBeautyAndAudioControlsReachDevices() {
        publisher.setPushConfig(new TXLivePushConfig());
        TXCloudVideoView view = new TXCloudVideoView(RuntimeEnvironment.getApplication());
        // A rotation set before startPreview is applied to the view when the preview starts.
        publisher.setRenderRotation(90);
        publisher.startPreview(view);
        idle();
        BeautyRenderer renderer = view.getBeautySurfaceView();
        assertEquals(90, view.renderRotation);
        assertTrue(renderer.isRunning());

        // Flash is refused on the starting camera and accepted after switchCamera, which also
        // clears mFrontCamera in the config.
        assertFalse(publisher.enableFlash(true));
        publisher.switchCamera();
        assertFalse(renderer.frontCamera);
        assertFalse(publisher.getPushConfig().mFrontCamera);
        assertTrue(publisher.enableFlash(true));
        // Style 2 is accepted and reported back by getBeautyType.
        assertTrue(publisher.setBeautyStyle(2));
        assertEquals(2, publisher.getBeautyType());
        assertTrue(publisher.setXMirror(true));
        assertTrue(renderer.xMirror);
        publisher.setBeautyLevel(0.7f);
        assertEquals(0.7f, renderer.beautyLevel, 0f);
        // setBeautyFilter passes both depths to the renderer and also stores the whitening level
        // in the config.
        publisher.setBeautyFilter(5, 3);
        assertEquals(5, renderer.beautyDepth);
        assertEquals(3, renderer.whiteningDepth);
        assertEquals(3, publisher.getPushConfig().mWhiteningLevel);
        publisher.setSmoothLevel(0.4f);
        assertEquals(0.4f, renderer.smoothLevel, 0f);
        Bitmap mark = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        publisher.setWatermark(mark);
        assertSame(mark, renderer.watermark);
        TXLivePusher.VideoCustomProcessListener process = new TXLivePusher.VideoCustomProcessListener() { };
        publisher.setCustomProcessListener(process);
        assertSame(process, renderer.customProcessListener);

        // Mute and reverb are read back from TXRtmpApi's static fields.
        publisher.setMute(true);
        assertTrue(TXRtmpApi.traeMute);
        publisher.setReverb(3);
        // Reverb 9 is ignored: both reverb fields keep the 3 from the previous call.
        publisher.setReverb(9);
        assertEquals(3, TXRtmpApi.reverb);
        assertEquals(3, TXRtmpApi.traeReverb);

        // stopPreview returns 0, and once the looper drains the renderer is no longer running.
        assertEquals(0, publisher.stopPreview());
        idle();
        assertFalse(renderer.isRunning());
    }
}
