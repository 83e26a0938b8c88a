// Stand-in for the native push/audio engine: keeps the session state and listeners, raises a push's events; no stream is sent.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class TXRtmpApi {
    /** Media the engine hands back for one source. */
    public interface RtmpDataListener {
        void onPcmData(String source, byte[] pcm, int sampleRate, int channels, long timestamp);

        void onAacData(String source, byte[] aac, int sampleRate, int channels, long timestamp);

        void onVideoData(String source, int encodeType, byte[] data, int width, int height, int rotation, int format, long timestamp);
    }

    /** Engine events addressed to a recorder. */
    public interface EventCallback {
    }

    /** Connected to the server, and stream begun: the events a push raises once it is up. */
    public static final int EVT_CONNECT_SUCC = 1001;
    public static final int EVT_PUSH_BEGIN = 1002;
    /** Net status is reported once a second while publishing. */
    static final long STATUS_INTERVAL_MS = 1000;

    private static final int[] SDK_VERSION = {1, 0, 0, 1};
    static final Map<String, RtmpDataListener> dataListeners = new ConcurrentHashMap<>();
    static final Map<String, byte[]> videoRawData = new ConcurrentHashMap<>();
    static volatile ITXLivePushListener pushListener;
    static volatile boolean publishing;
    static volatile String publishUrl;
    static TXLivePushConfig publishConfig;
    static TXLivePusher.OnBGMNotify bgmNotify;
    static Context context;
    static String tempPath;
    static boolean hardwareAcceleration;
    static boolean traeRecording;
    static boolean traeMute;
    static int reverb;
    static int traeReverb;
    static boolean linkMic;
    static boolean linkMicFixedResolution;
    static int audioControl;
    static int framesSent;
    static long pcmBytesSent;
    private static int framesInInterval;
    private static ScheduledExecutorService engine;

    private TXRtmpApi() {
    }

    public static int[] getSDKVersion() {
        return SDK_VERSION.clone();
    }

    public static void initAudioEngine(Context ctx) {
        context = ctx;
    }

    public static void initCrashReport(Context ctx) {
        if (ctx != null)
            context = ctx;
    }

    public static void setTempPath(String path) {
        tempPath = path;
    }

    public static void setDeviceInfo(String url, Context ctx) {
        if (ctx != null)
            context = ctx;
    }

    public static void setPublishConfig(TXLivePushConfig config) {
        publishConfig = config;
    }

    public static void setPushListener(ITXLivePushListener listener) {
        pushListener = listener;
    }

    public static void addRtmpDataListener(String source, RtmpDataListener listener) {
        if (source != null && listener != null)
            dataListeners.put(source, listener);
    }

    public static void delRtmpDataListener(String source) {
        if (source != null)
            dataListeners.remove(source);
    }

    /** Starts the session; the connect and push-begin events and the net status follow on the engine thread. */
    public static synchronized int startPublishRtmp(final String url) {
        if (TextUtils.isEmpty(url))
            return -1;
        stopPublishRtmp();
        publishUrl = url;
        publishing = true;
        framesInInterval = 0;
        engine = Executors.newSingleThreadScheduledExecutor(task -> {
            Thread t = new Thread(task, "TXRtmpEngine");
            t.setDaemon(true);
            return t;
        });
        engine.execute(new Runnable() {
            @Override
            public void run() {
                onPushEvent(url, true, EVT_CONNECT_SUCC, description("connected to " + url));
                onPushEvent(url, true, EVT_PUSH_BEGIN, description("push begun"));
            }
        });
        engine.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                reportNetStatus();
            }
        }, STATUS_INTERVAL_MS, STATUS_INTERVAL_MS, TimeUnit.MILLISECONDS);
        return 0;
    }

    public static synchronized void stopPublishRtmp() {
        publishing = false;
        if (engine != null) {
            engine.shutdownNow();
            engine = null;
        }
    }

    public static boolean isPublishing() {
        return publishing;
    }

    /** Hands an event of the given source to the push listener. */
    public static void onPushEvent(String source, boolean fromPusher, int code, Bundle param) {
        ITXLivePushListener listener = pushListener;
        if (listener != null)
            listener.onPushEvent(code, param);
    }

    private static Bundle description(String text) {
        Bundle b = new Bundle();
        b.putString("EVT_DESCRIPTION", text);
        return b;
    }

    /**
     * VIDEO_BITRATE here echoes the configured mVideoBitrate and SERVER_IP carries the whole push
     * URL, where the SDK reports the measured bitrate and the server's address.
     */
    private static synchronized void reportNetStatus() {
        TXLivePushConfig config = publishConfig;
        Bundle status = new Bundle();
        status.putInt("VIDEO_FPS", (int) (framesInInterval * 1000 / STATUS_INTERVAL_MS));
        status.putInt("VIDEO_BITRATE", config != null ? config.mVideoBitrate : 0);
        status.putString("SERVER_IP", publishUrl);
        framesInInterval = 0;
        ITXLivePushListener listener = pushListener;
        if (listener != null)
            listener.onNetStatus(status);
    }

    private static synchronized int countFrame() {
        if (!publishing)
            return -1;
        framesSent++;
        framesInInterval++;
        return 0;
    }

    /**
     * Only checks and counts the frame; nothing is encoded, and the format and custom arguments
     * are ignored.
     */
    public static int sendVideoWithYUV(byte[] data, int format, int width, int height, boolean custom) {
        if (data == null || width <= 0 || height <= 0)
            return -1;
        return countFrame();
    }

    public static void sendVideoBackgroudWithRBGA(byte[] rgba, int width, int height) {
        if (rgba != null && rgba.length >= width * height * 4)
            countFrame();
    }

    /**
     * The aec and custom arguments are ignored; the only effect is a growing byte count while
     * publishing.
     */
    public static void sendAudioWithPCM(byte[] pcm, boolean aec, boolean custom) {
        if (pcm != null && publishing)
            pcmBytesSent += pcm.length;
    }

    public static void setBGMNotify(TXLivePusher.OnBGMNotify notify) {
        bgmNotify = notify;
    }

    public static void startTraeAudioRecord() {
        traeRecording = true;
    }

    public static void stopTraeAudioRecord(boolean clearBuffer) {
        traeRecording = false;
    }

    /** Audio control: (1, 2) the microphone is paused, (1, 3) resumed. */
    public static void OnAudioControl(int target, int action) {
        audioControl = target * 10 + action;
    }

    public static void setTraeMute(boolean mute) {
        traeMute = mute;
    }

    public static void setReverb(int type) {
        reverb = type;
    }

    public static void setTraeReverb(int type) {
        traeReverb = type;
    }

    public static void setHardwareAcceleration(boolean enable) {
        hardwareAcceleration = enable;
    }

    public static void enableLinkMicState(boolean enable, Object peer, boolean fixedResolution) {
        linkMic = enable;
        linkMicFixedResolution = fixedResolution;
    }

    public static void addVideoRawData(String id, byte[] data) {
        if (id != null && data != null)
            videoRawData.put(id, data);
    }
}
