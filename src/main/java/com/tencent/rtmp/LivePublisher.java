/*
 * Drives one live-push session: it keeps a TXLivePushConfig, starts audio capture, starts the
 * camera preview through a BeautyRenderer or screen capture through TXScreenCapture, and hands the
 * config to the native TXRtmpApi layer. setPushConfig compares each new config with the last
 * applied values in configSnapshot. It then either restarts the preview, swaps the encoder type,
 * or only updates bitrate and frame rate on the live components. Pausing starts a
 * PublishController and can swap the video source for a standalone hardware encoder; resuming
 * reverses this. Native callbacks are reposted to the main-looper handler. When hardware mode is
 * adaptive (2), a CPU/fps sampling loop can later force hardware encoding. Callers normally
 * construct, configure, startPreview, startPublish, optionally pause and resume, then stopPublish.
 */
package com.tencent.rtmp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.liteav.data_report.TXDRApi;
import com.tencent.liteav.data_report.TXDRDef;
import com.tencent.rtmp.audio.TXAudioPlayer;
import com.tencent.rtmp.audio.TXAudioRecorder;
import com.tencent.rtmp.net.NetSpeedTester;
import com.tencent.rtmp.stats.StatsCollector;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.rtmp.video.BeautyRenderer;
import com.tencent.rtmp.video.EncodeEvents;
import com.tencent.rtmp.video.HwEncoder;
import com.tencent.rtmp.video.HwEncoderManager;
import com.tencent.rtmp.video.ScreenCaptureManager;
import com.tencent.rtmp.video.TXScreenCapture;
import com.tencent.rtmp.video.VideoCapture;

/**
 * Receives native push events, network status, raw PCM and video data, pause-mode RGBA frames and
 * frame-ready signals through the four implemented interfaces. Most of these callbacks are
 * reposted to mainHandler or forwarded to the audio player or encoder.
 */
public final class LivePublisher
        implements ITXLivePushListener, TXRtmpApi.RtmpDataListener, PublishController.PublishListener, EncodeEvents.EncodeListener
{
    /**
     * Holds the values last applied by setPushConfig, so the next call can tell which fields
     * changed. hardwareAccel is stored as a boolean, so switching between modes 1 and 2 does not
     * count as a change.
     */
    static final class ConfigSnapshot
    {
        int     homeOrientation;
        int     videoEncodeGop;
        int     videoFPS;
        int     videoResolution;
        boolean touchFocus;
        boolean hardwareAccel;
        boolean enableAec;
    }


    /**
     * 软编时统计CPU占用和帧率，负载过高时切换到硬编
     */
    final class CpuCheckHandler extends Handler
    {

        /**
         * The looper decides which thread runs handleMessage and therefore the CPU/fps decision.
         */
        public CpuCheckHandler(Looper looper)
        {
            super(looper);
        }

        /**
         * Message 1 is the only one handled. It is a one-second poll that waits until enough CPU
         * and fps samples have built up in the publisher's shared cpuSum, fpsSum and sampleCount
         * fields.
         */
        @Override
        public final void handleMessage(Message msg)
        {
            if (msg.what == 1)
            {
                // Decides only once the sample count exceeds the server-supplied check count;
                // until then the poll just reschedules itself.
                if (sampleCount > NetSpeedTester.getInstance().getCheckCount())
                {
                    // Plain averages over all samples since the last resetCpuCheck; the division
                    // is in float, so it cannot throw.
                    float avgCPU   = cpuSum / sampleCount;
                    float avgFps   = fpsSum / sampleCount;
                    TXLog.e("TXLivePublisher", "@HWWhite@ check CPU_FPS done -- avg cpu:" + avgCPU + "/" + NetSpeedTester
                            .getInstance().getHighCpuUsage() + "/" + NetSpeedTester.getInstance().getMaxCpuUsage() + " avg fps:" + avgFps + "/" + NetSpeedTester.getInstance().getLowFpsPercent
                            () + "/" + (NetSpeedTester.getInstance().getLowFpsPercent() / 100.0f) * checkFps + "/" + NetSpeedTester.getInstance().getMinFpsPercent() + "/"
                                    + (NetSpeedTester.getInstance().getMinFpsPercent() / 100.0f) * checkFps + " using fps:" + checkFps);
                    // && binds tighter than ||, so overload means any of: CPU at or above the max,
                    // fps at or below the min share of checkFps, or high CPU together with fps at
                    // or below the low share. Example: with checkFps 20 and a min percent of 50,
                    // an average of 9 fps (≤ 10) counts as overload whatever the CPU is.
                    boolean overloaded = avgCPU >= NetSpeedTester.getInstance().getMaxCpuUsage()
                            || avgFps <= (NetSpeedTester.getInstance().getMinFpsPercent() / 100.0f) * checkFps
                            || avgCPU >= NetSpeedTester.getInstance().getHighCpuUsage()
                            && avgFps <= (NetSpeedTester.getInstance().getLowFpsPercent() / 100.0f) * checkFps;

                    // Only software encoding (mode 0) is upgraded. Setting mode 1 and reapplying
                    // the config makes setPushConfig see a hardwareAccel change against the
                    // snapshot, so it runs its encoder-switch path.
                    if (overloaded && config.mHardwareAccel == 0)
                    {
                        config.mHardwareAccel = 1;
                        setPushConfig(config);
                    }
                    TXLog.e("TXLivePublisher", "@HWWhite@ TXCheckCpuFpsHandler : stopCheckCpuFpsThread");
                    // The check is one-shot: once the averages are judged, sampling stops whether
                    // or not the mode changed.
                    stopCpuCheck();

                }
                else
                {
                    // Reposts message 1 after 1000 ms, so sampling continues roughly once per
                    // second until the threshold is passed.
                    sendEmptyMessageDelayed(1, 1000);
                }
            }
        }
    }


    /**
     * A null context leaves mContext and mainHandler null. setPushListener and startAudioCapture
     * then act directly instead of posting, and the native audio engine is not initialised here.
     */
    public LivePublisher(Context context)
    {
        if (context != null)
        {
            // The application context is stored, so this object does not hold the caller's
            // context.
            mContext = context.getApplicationContext();
            mainHandler = new Handler(mContext.getMainLooper());
            TXRtmpApi.initAudioEngine(mContext);
        }
        pushListener = null;
        publishing = false;
        TXRtmpApi.setTempPath(Environment.getExternalStorageDirectory().getAbsolutePath());
        // Server configuration is requested here and again in startPublish. Its arrival is picked
        // up by serverConfigReceiver, which listens for NetSpeedTester.ACTION_SERVER_CONFIG while
        // publishing.
        NetSpeedTester.getInstance().init(context);
        NetSpeedTester.getInstance().requestServerConfig();
    }

    TXLivePushConfig config;        // 推流配置
    /**
     * Video source mode: 0 none, 1 camera with hardware encoding, 2 camera with software encoding,
     * 3 screen capture. Pause and resume use it to know which source to stop and restore.
     */
    int              beautyMode = 0;
    /**
     * Local half of isPublishing; the native layer must also report publishing for that method to
     * return true.
     */
    boolean                                  publishing;                // 是否已经启动推流
    private TXCloudVideoView                 previewView;                    // 本地预览画面容器
    private Context                          mContext;
    /**
     * Registered at most once per session; receiverRegistered guards both registration and
     * unregistration. Unregistering a receiver that is not registered throws
     * IllegalArgumentException on Android.
     */
    private BroadcastReceiver                serverConfigReceiver = new ServerConfigReceiver(this);
    private boolean                          receiverRegistered = false;

    ConfigSnapshot                                  configSnapshot;
    /**
     * mEnablePureAudioPush as captured by startPublish. While publishing, setPushConfig forces
     * every new config to this value, and pausePublish puts it back onto the config it hands to
     * the pause controller.
     */
    private boolean                                 pureAudioPush = false;
    /**
     * The config's pure-audio flag saved by pausePublish, written back by resumePublish and
     * stopPublish.
     */
    private boolean                                 savedPureAudioPush = false;
    /**
     * Only resolution and bitrate are kept. They are written by setPushConfig and startPublish and
     * copied back into config by stopPublish.
     */
    private TXLivePushConfig                        savedConfig;
    /**
     * Created lazily on the first pause and reused; it keeps the stream alive while paused and is
     * stopped on resume, stop or restart.
     */
    private PublishController                       pausePublisher;

    float                                           beautyLevel = 0.5f;
    /**
     * Cleared by onFrameReady under this object's monitor, followed by notify(), so a thread
     * waiting on this object wakes up.
     */
    private boolean                                 waitingForFrame = true;
    Bitmap                                          watermark = null;
    private String                                  filterPath = null;
    private String                                  motionPath = null;
    /**
     * Remembers the last setXMirror choice even before a config exists; startBeautyView copies it
     * into the config when not -1.
     */
    private int                                     xMirrorMode = -1; // -1 不设置 0 禁用，1，启用
    private TXLivePusher.VideoCustomProcessListener customProcessListener;
    BeautyRenderer                                    beautyRenderer;
    HwEncoderManager                                  hwEncoderManager = null;
    ITXLivePushListener                               pushListener;

    private TXAudioRecorder audioRecorder;
    private TXAudioPlayer   audioPlayer;
    /**
     * Last preset accepted by setVideoQuality, or -1. Preset 4 branches on it, and stopPublish
     * resets it.
     */
    private int     quality         = -1;
    /**
     * Kept so that a view passed to a later startPreview gets the same rotation.
     */
    private int     renderRotation  = 0;


    Handler            mainHandler;
    /**
     * Last resolution passed to setPushConfig; buildEncoderConfig copies it into
     * encoderConfig.lastResolution.
     */
    int                videoResolution = 0;
    /**
     * Together with fpsSum and sampleCount, these are the running totals read by CpuCheckHandler
     * and cleared by resetCpuCheck.
     */
    float              cpuSum     = 0.0f;
    float              fpsSum     = 0.0f;
    int                sampleCount = 0;
    int                lastBitrate    = 0;
    int                lastResolution = 0;
    /**
     * Frame rate of the most recently built encoder config, used by CpuCheckHandler as the
     * baseline for its fps thresholds.
     */
    private int        checkFps   = 20;
    StatsCollector     statsCollector = new StatsCollector();

    HandlerThread     workerThread;
    CpuCheckHandler   cpuCheckHandler;
    /**
     * Only ever removed from mainHandler here, in stopPublish.
     */
    Runnable          hwAccelCheckTask = new HwAccelCheckTask(this);

    TXScreenCapture screenCapture;
    private static final String TAG = "TXLivePublisher";


    /**
     * 设置推流配置
     *
     * @param vConfig 推流配置
     */
    public final void setPushConfig(TXLivePushConfig vConfig)
    {
        // 统一记录更新配置后的质量值
        if (vConfig != null)
        {
            // The resolution is recorded before anything else, so any encoder config built during
            // this call reports it as lastResolution.
            TXLog.i(TAG, "config.mVideoResolution=" + vConfig.mVideoResolution);
            videoResolution = vConfig.mVideoResolution;
        }

        boolean needResetCapture = false;
        // 先确保采样率
        if (vConfig.mEnableAec){
            // Echo cancellation forces 48000 Hz whatever rate the caller asked for.
            vConfig.mAudioSample = 48000;
        }

        if (publishing)
        {
            // 回音消除开关发生改变需要重启采集
            boolean enableAECOld = configSnapshot != null ? configSnapshot.enableAec : false;
            // Toggling echo cancellation while publishing switches between the native engine and
            // TXAudioRecorder. stopAudioCapture picks the engine from config.mEnableAec, so the
            // old flag is written back first to stop the engine that is actually running. Only
            // then is the new config installed and started. Example: false→true stops
            // TXAudioRecorder, then starts the native recorder.
            boolean enableAECNew = vConfig != null ? vConfig.mEnableAec : false;
            if (enableAECOld != enableAECNew)
            {
                config.mEnableAec = enableAECOld;
                stopAudioCapture(true);
                config = vConfig;
                vConfig.mEnableAec = enableAECNew;
                startAudioCapture();
            }
        }

        // 推流时动态切换纯音频类型，确保与设置的配置相同
        if (publishing && vConfig != null) {
            // Pure-audio mode cannot be changed mid-session through a config; it is pinned to the
            // value captured by startPublish.
            vConfig.mEnablePureAudioPush = pureAudioPush;
        }

        config = vConfig;
        if (savedConfig == null)
            savedConfig = new TXLivePushConfig();
        savedConfig.mVideoResolution = config.mVideoResolution;
        savedConfig.mVideoBitrate = config.mVideoBitrate;

        if (config != null && config.mAudioSample == 0)
        {
            // A sample rate of 0 becomes 48000, so audio capture never starts with a zero rate.
            config.mAudioSample = 48000;
        }

        if (publishing)
        {
            // A device that disallows hardware encoding gets mode 1 lowered to 0 here. This
            // happens before the snapshot comparison below, so the change is seen there.
            checkHwWhitelist();
        }

        // Orientation, resolution, touch focus or fps changes need the capture rebuilt. On the
        // first call the snapshot is null, so nothing is restarted.
        if (configSnapshot != null
                && (configSnapshot.homeOrientation != vConfig.mHomeOrientation
                || configSnapshot.videoResolution != vConfig.mVideoResolution
                || configSnapshot.touchFocus != vConfig.mTouchFocus
                || configSnapshot.videoFPS != vConfig.mVideoFPS))
        {
            needResetCapture = true;
        }

        if (needResetCapture && previewView != null)
        {
            // stopPreview clears previewView, so the view is held locally to restart the preview
            // on the same control.
            TXCloudVideoView view = previewView;
            stopPreview();
            startPreview(view);
        } else
        {
            // 切换编码器类型
            if (configSnapshot != null && (configSnapshot.hardwareAccel != (vConfig.mHardwareAccel != 0) || configSnapshot.videoEncodeGop != vConfig.mVideoEncodeGop))
            {
                // Encoder type or GOP changed without a capture restart: the running renderer is
                // reconfigured in place. Adaptive fps is taken from the renderer, and hardware
                // encoding from vConfig as left by buildEncoderConfig.
                if (beautyRenderer != null)
                {
                    stopCpuCheck();
                    VideoCapture.EncoderConfig encoderConfig = buildEncoderConfig(false, false);
                    encoderConfig.enableAdaptiveFps = beautyRenderer.isAdaptiveFpsEnabled();
                    encoderConfig.hwVideoEncode = vConfig.mHardwareAccel != 0;

                    // 运行中切换编码器
                    beautyRenderer.setEncoderConfig(encoderConfig);

                    beautyMode = config.mHardwareAccel != 0 ? 1 : 2;
                }
            }
        }
        // 切换编码器
        if ((needResetCapture || (configSnapshot != null && configSnapshot.hardwareAccel != (vConfig.mHardwareAccel !=
                0))) && config != null && !config.mEnablePureAudioPush)
        {
            // Second stage, run when the capture was reset or the encoder type changed, unless
            // audio-only. It stops CPU sampling, rebuilds the screen-capture encoder if one
            // exists, and stops or reconfigures the standalone hardware encoder used during pause
            // or custom input.
            stopCpuCheck();
            if (screenCapture != null)
            {
                // Screen capture runs only with hardware encoding, matching what
                // startScreenCapture sets.
                config.mHardwareAccel = 1;
                createScreenCapture();
            }
            if (hwEncoderManager != null)
            {
                if (config.mHardwareAccel == 0)
                {
                    stopHwEncoder();
                } else
                {
                    VideoCapture.EncoderConfig encoderConfig;
                    // In custom video mode (bit 2 of mCustomModeType) the full config is used.
                    // Otherwise the encoder gets the pause frame rate, and its size is swapped to
                    // suit the orientation unless the source is screen capture.
                    if (config != null && (config.mCustomModeType & 2) == 2)
                    {
                        encoderConfig = buildEncoderConfig(false, false);
                    } else
                    {
                        encoderConfig = buildEncoderConfig(
                                true,     /*onlyReconfigVcodec*/
                                beautyMode != 3  /*swapWidthAndHeight*/);
                    }

                    hwEncoderManager.setEncoderConfig(encoderConfig);
                }
                // Only camera modes follow the new encoder type; screen capture (3) and no source
                // (0) keep their value.
                if (beautyMode == 1 || beautyMode == 2)
                {
                    beautyMode = config.mHardwareAccel != 0 ? 1 : 2;
                }
            }
        } else if (config != null)
        {
            // No rebuild needed: bitrate, bitrate range and fps are pushed to each live component.
            // With auto bitrate the range is min..max; otherwise it is pinned to the target, e.g.
            // 1000 gives 1000..1000.
            if (screenCapture != null)
            {
                screenCapture.setVideoBitrate(config.mVideoBitrate);
                // 自适应码率控制
                if (config.mAutoAdjustBitrate)
                {
                    screenCapture.setBitrateRange(config.mMinVideoBitrate, config.mMaxVideoBitrate);
                } else
                {
                    screenCapture.setBitrateRange(config.mVideoBitrate, config.mVideoBitrate);
                }
                // 直接改帧率
                screenCapture.setVideoFps(config.mVideoFPS);
            }

            if (beautyRenderer != null)
            {
                // 直接改码率
                beautyRenderer.setVideoBitrate(config.mVideoBitrate);

                // 自适应码率控制
                if (config.mAutoAdjustBitrate)
                {
                    beautyRenderer.setBitrateRange(config.mMinVideoBitrate, config.mMaxVideoBitrate);
                } else
                {
                    beautyRenderer.setBitrateRange(config.mVideoBitrate, config.mVideoBitrate);
                }

                // 直接改帧率
                beautyRenderer.setVideoFps(config.mVideoFPS);
            }

            if (hwEncoderManager != null)
            {
                // 直接改码率
                hwEncoderManager.setVideoBitrate(config.mVideoBitrate);

                // 自适应码率控制
                if (config.mAutoAdjustBitrate)
                {
                    hwEncoderManager.setBitrateRange(config.mMinVideoBitrate, config.mMaxVideoBitrate);
                } else
                {
                    hwEncoderManager.setBitrateRange(config.mVideoBitrate, config.mVideoBitrate);
                }

                // 直接改帧率
                hwEncoderManager.setVideoFps(config.mVideoFPS);
            }
        }

        // 设置配置
        TXRtmpApi.setPublishConfig(config);

        // 记录本次生效的配置
        if (configSnapshot == null)
            configSnapshot = new ConfigSnapshot();
        // The snapshot is taken after everything is applied, so the next call compares against the
        // config that is now in effect.
        configSnapshot.homeOrientation = config.mHomeOrientation;
        configSnapshot.touchFocus = config.mTouchFocus;
        configSnapshot.videoFPS = config.mVideoFPS;
        configSnapshot.videoEncodeGop = config.mVideoEncodeGop;
        configSnapshot.videoResolution = config.mVideoResolution;
        configSnapshot.hardwareAccel = config.mHardwareAccel != 0;
        configSnapshot.enableAec = config.mEnableAec;
    }

    /**
     * 获取推流配置
     *
     * @return 推流配置
     */
    public final TXLivePushConfig getPushConfig()
    {
        // Returns the same object the publisher reads, not a copy. Edits show up in later reads
        // such as buildEncoderConfig but are pushed to the encoders and native layer only through
        // setPushConfig.
        return config;
    }

    /**
     * 设置推流回调
     * <p>
     * {@link ITXLivePushListener}
     *
     * @param vListener 推流回调
     */
    public final void setPushListener(ITXLivePushListener vListener)
    {
        // When a main handler exists the listener is assigned from a posted task on the main
        // thread, where PushEventTask and NetStatusTask also run.
        if (mainHandler != null)
        {
            mainHandler.post(new SetPushListenerTask(this, vListener));
        } else
        {
            pushListener = vListener;
        }

        // The publisher registers itself, not the caller's listener, with the native layer, so
        // native events always pass through onPushEvent and onNetStatus.
        if (vListener != null)
        {
            TXRtmpApi.setPushListener(this);
        } else
        {
            TXRtmpApi.setPushListener(null);
        }
    }


    /**
     * 开始推流
     *
     * @param vUrl 推流地址
     * @return 0-启动推流成功，-1-推流地址为空
     */
    public final int startPublish(String vUrl)
    {
        TXRtmpApi.initCrashReport(mContext);
        NetSpeedTester.getInstance().requestServerConfig();
        // publishing is raised before the URL check and lowered again for a null or empty URL. In
        // that case -1 is returned and nothing else has started.
        publishing = true;
        if (TextUtils.isEmpty(vUrl))
        {
            publishing = false;
            return -1;
        }
        // Creates a default config if none was set and applies the hardware whitelist check before
        // anything reads config.
        ensureConfig();
        // Pins the pure-audio flag for this session; see setPushConfig and pausePublish.
        pureAudioPush = config.mEnablePureAudioPush;
        if (config != null)
        {
            TXLog.e(TAG, "*********************************************************************************************");
            TXLog.e(TAG, "***************************                  TXLivePushConfig        ************************");
            TXLog.e(TAG, "*********************************************************************************************");
            TXLog.e(TAG, "***************************           customModeType : " + config.mCustomModeType);
            TXLog.e(TAG, "***************************              beautyLevel : " + config.mBeautyLevel);
            TXLog.e(TAG, "***************************           whiteningLevel : " + config.mWhiteningLevel);
            TXLog.e(TAG, "***************************          homeOrientation : " + config.mHomeOrientation);
            TXLog.e(TAG, "***************************                 videoFPS : " + config.mVideoFPS);
            TXLog.e(TAG, "***************************          videoResolution : " + config.mVideoResolution);
            TXLog.e(TAG, "***************************          videoBitrateMax : " + config.mMaxVideoBitrate);
            TXLog.e(TAG, "***************************          videoBitrateMin : " + config.mMinVideoBitrate);
            TXLog.e(TAG, "***************************             videoBitrate : " + config.mVideoBitrate);
            TXLog.e(TAG, "***************************           videoEncodeGop : " + config.mVideoEncodeGop);
            TXLog.e(TAG, "***************************          audioSampleRate : " + config.mAudioSample);
            TXLog.e(TAG, "***************************           mAudioChannels : " + config.mAudioChannels);
            TXLog.e(TAG, "***************************              frontCamera : " + config.mFrontCamera);
            TXLog.e(TAG, "***************************        connectRetryCount : " + config.mConnectRetryCount);
            TXLog.e(TAG, "***************************     connectRetryInterval : " + config.mConnectRetryInterval);
            TXLog.e(TAG, "***************************                enableANS : " + config.mEnableANS);
            TXLog.e(TAG, "***************************                pauseTime : " + config.mPauseTime);
            TXLog.e(TAG, "***************************                 pauseFps : " + config.mPauseFps);
            TXLog.e(TAG, "***************************            hardwareAccel : " + config.mHardwareAccel);
            TXLog.e(TAG, "***************************        enableAutoBitrate : " + config.mAutoAdjustBitrate);
            TXLog.e(TAG, "***************************       autoAdjustStrategy : " + config.mAutoAdjustStrategy);
            TXLog.e(TAG, "***************************               touchFocus : " + config.mTouchFocus);
            TXLog.e(TAG, "***************************    highResolutionCapture : " + config.mEnableHighResolutionCapture);
            TXLog.e(TAG, "*********************************************************************************************");
        }
        vUrl = vUrl.trim();
        TXRtmpApi.setPublishConfig(config);
        TXRtmpApi.setTempPath(Environment.getExternalStorageDirectory().getAbsolutePath());
        TXRtmpApi.setDeviceInfo(vUrl, mContext);

        // The local-merger PCM stream is delivered to onPcmData, which plays it through
        // audioPlayer.
        TXRtmpApi.addRtmpDataListener("TXRTMPSDK_AUDIO_PCMSOURCE_LOCALMERGER", this);
        // Audio capture is started before the RTMP connection is opened.
        startAudioCapture();
        // 日志中不输出地址里的鉴权参数
        int queryStart = vUrl.indexOf('?');
        // The URL is logged only up to its first '?', so any query part with credentials stays out
        // of the log.
        TXLog.d(TAG, "===========================================================================================================================================================");
        TXLog.d(TAG, "===========================================================================================================================================================");
        TXLog.d(TAG, "=====  StartPublish url = " + (queryStart >= 0 ? vUrl.substring(0, queryStart) : vUrl) + "    ======");
        TXLog.d(TAG, "===========================================================================================================================================================");
        TXLog.d(TAG, "===========================================================================================================================================================");
        // A second data listener is keyed by the trimmed push URL itself.
        TXRtmpApi.addRtmpDataListener(vUrl, this);
        TXRtmpApi.startPublishRtmp(vUrl);

        // A pause controller left from an earlier pause is stopped once publishing begins again.
        if (pausePublisher != null)
        {
            pausePublisher.stop();
        }

        // 注册广播以监听后台下发的网络配置
        IntentFilter ntwrkConfigFilter = new IntentFilter();
        // The filter only matches NetSpeedTester.ACTION_SERVER_CONFIG, the broadcast for
        // server-pushed config.
        ntwrkConfigFilter.addAction(NetSpeedTester.ACTION_SERVER_CONFIG);
        if (!receiverRegistered)
        {
            mContext.registerReceiver(serverConfigReceiver, ntwrkConfigFilter);
            receiverRegistered = true;
        }

        if (savedConfig == null)
            savedConfig = new TXLivePushConfig();
        savedConfig.mVideoResolution = config.mVideoResolution;
        savedConfig.mVideoBitrate = config.mVideoBitrate;
        // Bitrate and resolution tracking start from zero for each session.
        lastBitrate = 0;
        lastResolution = 0;
        return 0;
    }

    /**
     * 关闭推流
     *
     * @return 0
     */
    public final int stopPublish()
    {
        // The native push is stopped first, then the local-merger listener is removed and audio
        // capture stopped without clearing the native buffer.
        TXRtmpApi.stopPublishRtmp();
        TXRtmpApi.delRtmpDataListener("TXRTMPSDK_AUDIO_PCMSOURCE_LOCALMERGER");
        stopAudioCapture(false);

        publishing = false;

        try
        {
            // If paused, the controller is stopped and the pure-audio flag saved by pausePublish
            // is restored. A failure here is only printed, so the cleanup below still runs.
            if (pausePublisher != null)
            {
                pausePublisher.stop();
                config.enablePureAudioPush(savedPureAudioPush);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // Screen capture, the standalone hardware encoder and the playback player are all
        // released, whether or not they were in use.
        stopScreenCapture();
        stopHwEncoder();
        stopAudioPlayer();

        // 反注册与网络相关的intent
        if (receiverRegistered)
        {
            // The flag is cleared before unregistering, so a second stopPublish skips this step.
            receiverRegistered = false;
            mContext.unregisterReceiver(serverConfigReceiver);
        }
        TXRtmpApi.setBGMNotify(null);

        // Puts back the resolution and bitrate recorded by the last setPushConfig or startPublish.
        if (savedConfig != null && config != null)
        {
            config.mVideoResolution = savedConfig.mVideoResolution;
            config.mVideoBitrate = savedConfig.mVideoBitrate;
        }
        // Clearing quality makes a later preset 4 take its default branch.
        quality = -1;
        lastBitrate = 0;
        lastResolution = 0;
        // 关闭硬件检测线程
        mainHandler.removeCallbacks(hwAccelCheckTask);
        return 0;
    }

    /**
     * Stops and drops the local-merger player; the next onPcmData packet creates a fresh one.
     */
    public final void stopAudioPlayer()
    {
        if (audioPlayer != null)
        {
            audioPlayer.stop();
            audioPlayer = null;
        }
    }

    /**
     * Passes the callback straight to the native layer; stopPublish clears it with null.
     */
    public static void setBGMNotify(TXLivePusher.OnBGMNotify notifyMode)
    {
        TXRtmpApi.setBGMNotify(notifyMode);
    }

    /**
     * 暂停推流
     */
    public final void pausePublish()
    {
        // Requires both the local flag and the native layer to report publishing; otherwise it
        // only logs a warning.
        if (!isPublishing())
        {
            TXLog.w(TAG, "pausePublish when is not publishing");
            return;
        }

        // Created once and reused; the publisher is its listener.
        if (pausePublisher == null)
        {
            pausePublisher = new PublishController(mContext);
            pausePublisher.setListener(this);
        }
        if (pausePublisher != null)
        {
            // The caller's pure-audio flag is saved and the session's captured flag applied before
            // the config goes to the controller. resumePublish and stopPublish restore the saved
            // value.
            savedPureAudioPush = config.mEnablePureAudioPush;
            config.enablePureAudioPush(pureAudioPush);
            pausePublisher.setConfig(config);
            pausePublisher.start(new PausePublishTask(this));
        }

        // 关闭麦克风
        if (config != null && (config.mPauseFlag & 2) == 2)
        {
            // Bit 2 of mPauseFlag pauses the microphone. With echo cancellation the native
            // recorder stops without clearing its buffer. Otherwise TXAudioRecorder is stopped but
            // kept, so resumePublish can restart it. The native layer is told with
            // OnAudioControl(1, 2); resume sends (1, 3).
            if (!config.mEnableAec)
            {
                if (null != audioRecorder)
                {
                    audioRecorder.stop();
                }
            } else
            {
                TXRtmpApi.stopTraeAudioRecord(false);
            }
            TXRtmpApi.OnAudioControl(1, 2);
            stopAudioPlayer();
        }

        // 关闭数据采集
        if (config != null && (config.mPauseFlag & 1) == 1)
        {
            // Bit 1 of mPauseFlag pauses video. beautyMode is left unchanged, so resumePublish
            // knows which source to restore.
            if (beautyMode == 2)
            { // 移除Camera采集器UI
                releaseBeautyView();
            }
            if (beautyMode == 1)
            {
                // Hardware camera mode: a standalone hardware encoder is started with the pause
                // fps and an orientation-based size swap. In software mode no encoder is started,
                // so onVideoRgba sends frames through the native background path instead.
                releaseBeautyView();
                startHwEncoder(true, true);
            }
            if (beautyMode == 3)
            { // 关闭屏幕采集
                // Screen capture is marked paused and released, then replaced by a hardware
                // encoder whose size is not swapped.
                ScreenCaptureManager.getInstance().setPaused(true, this);
                releaseScreenCapture();

                startHwEncoder(true, false);
            }
        }
    }

    /**
     * 继续推流
     */
    public final void resumePublish()
    {
        // Same guard as pausePublish; a warning and nothing else when not publishing.
        if (!isPublishing())
        {
            TXLog.w(TAG, "resumePublish when is not publishing");
            return;
        }

        // Stops the pause controller and restores the caller's pure-audio flag saved by
        // pausePublish.
        if (pausePublisher != null)
        {
            pausePublisher.stop();
            config.enablePureAudioPush(savedPureAudioPush);
        }

        // 恢复音频采集
        if (config != null && (config.mPauseFlag & 2) == 2)
        {
            // Mirrors the microphone pause: restarts whichever recorder was stopped and sends
            // OnAudioControl(1, 3).
            if (!config.mEnableAec)
            {
                if (null != audioRecorder)
                {
                    audioRecorder.start();
                }
            } else
            {
                TXRtmpApi.startTraeAudioRecord();
            }
            TXRtmpApi.OnAudioControl(1, 3);
        }

        // 恢复数据采集
        if (config != null && (config.mPauseFlag & 1) == 1)
        {
            // The standalone encoder used while paused is stopped first, so it does not run beside
            // the restored source.
            stopHwEncoder();
            if (beautyMode == 2)
            { // 恢复Camera采集
                // startBeautyView returns 0 without a preview view or in custom video mode, so
                // beautyMode can drop to 0 here.
                beautyMode = startBeautyView();
            }
            if (beautyMode == 1)
            {
                beautyMode = startBeautyView();
            }
            if (beautyMode == 3)
            { // 恢复屏幕采集
                // The screen capture is rebuilt from the current config before the manager is
                // unpaused.
                createScreenCapture();
                ScreenCaptureManager.getInstance().setPaused(false, this);
            }
        }
    }

    /**
     * 是否正在推流
     *
     * @return true正在推流  false没有推流
     */
    public final boolean isPublishing()
    {
        // True only when this object started a push and the native layer still reports one.
        return publishing == true && TXRtmpApi.isPublishing();
    }

    /**
     * 确保配置项存在
     */
    private void ensureConfig()
    {
        // Also reruns the hardware whitelist check on every call, so a mode 1 config can be
        // lowered to 0 here.
        if (config == null)
        {
            config = new TXLivePushConfig();
        }
        checkHwWhitelist();
    }

    /**
     * 开始视频采集和预览显示
     *
     * @param view 承载视频画面的控件
     */
    public final void startPreview(TXCloudVideoView view)
    {
        // Needs a config, and refuses to start video in pure-audio mode.
        ensureConfig();
        if (config.mEnablePureAudioPush){
            TXLog.e(TAG, "enable pure audio push , so can not start preview!");
            return;
        }

        // Builds an "a.b.c.d" version string from the first four SDK version numbers, or leaves it
        // empty, for the usage report.
        int[] version = TXRtmpApi.getSDKVersion();
        String strVersion = "";
        if (version != null && version.length >= 4) {
            strVersion = String.format("%d.%d.%d.%d", version[0], version[1], version[2], version[3]);
        }
        TXDRApi.txReportDAU(mContext, TXDRDef.DR_DAU_EVENT_ID_LIVE_PUSH, 0, "", TXDRDef.DR_SDK_ID_RTMPSDK, strVersion);

        // view must be non-null. It is stored before startBeautyView, which reads previewView.
        previewView = view;
        view.setRenderRotation(renderRotation);
        beautyMode = startBeautyView();
    }

    /**
     * 开启摄像头采集
     * @return 0失败，1硬编，2软编
     */
    private int startBeautyView()
    {
        // Returns 0 in custom video mode (bit 2), where the caller supplies frames and no camera
        // is opened.
        if (config != null && (config.mCustomModeType & 2) == 2)
        {
            return 0;
        }

        if (config == null || previewView == null)
        {
            return 0;
        }

        // An existing renderer is reused; otherwise it comes from the preview view.
        if (beautyRenderer == null)
            beautyRenderer = previewView.getBeautySurfaceView();
        beautyRenderer.setCustomProcessListener(customProcessListener);
        previewView.setUseBeautyView(true);
        // A mirror choice made before any config existed is applied now.
        if (xMirrorMode != -1)
        {
            config.mVideoEncoderXMirror = xMirrorMode == 1;
        }
        // The renderer is started on the main thread via a posted task, so capture may begin after
        // this method returns.
        mainHandler.post(new StartBeautyViewTask(this, beautyRenderer));

        // The result reflects hardware mode at call time: 1 for hardware, including adaptive mode
        // 2, and 2 for software.
        return config.mHardwareAccel != 0 ? 1 : 2;
    }

    /**
     * 停止视频采集和预览显示
     *
     * @return 0-操作成功
     */
    public final int stopPreview()
    {
        releaseBeautyView();
        previewView = null;

        // Only camera modes are cleared; screen capture mode 3 stays.
        if (beautyMode == 1 || beautyMode == 2)
        {
            beautyMode = 0;
        }
        return 0;
    }

    /**
     * 关闭摄像机
     * @return 0
     */
    private int releaseBeautyView()
    {
        // In custom video mode the renderer is left alone.
        if (config != null && (config.mCustomModeType & 2) == 2)
        {
            // 自定义模式，直接返回
            return 0;
        }

        if (beautyRenderer != null)
        {
            // The release is posted with the current renderer, and the field is cleared right
            // away, so later calls see no renderer even before the task runs.
            mainHandler.post(new ReleaseBeautyViewTask(this, beautyRenderer));
        }
        beautyRenderer = null;
        return 0;
    }

    /**
     * 切换前置后置摄像头
     */
    public final void switchCamera()
    {
        // The config flag is flipped too, so encoder configs built later match the active camera.
        if (beautyRenderer != null)
        {
            beautyRenderer.switchCamera();
        }
        if (config != null)
        {
            config.setFrontCamera(!config.mFrontCamera);
        }
    }

    /**
     * 打开手电筒
     *
     * @param bEnable true 打开，false 关闭
     * @return true 操作成功，false 操作失败
     */
    public final boolean enableFlash(boolean bEnable)
    {
        // Returns false when no renderer exists.
        if (beautyRenderer != null)
        {
            return beautyRenderer.enableFlash(bEnable);
        }
        return false;
    }

    /**
     * 获取美颜风格
     *
     * @return 未开启采集时返回0
     */
    public final int getBeautyType()
    {
        int r = 0;
        // Returns 0 unless the renderer exists and reports its camera ready.
        if (beautyRenderer != null && beautyRenderer.isCameraReady())
        {
            r = beautyRenderer.getBeautyType();
        }
        return r;
    }

    /**
     * 设置美颜风格
     *
     * @return true：设置成功；false：设置失败；
     */
    public final boolean setBeautyStyle(int nType)
    {
        // False unless the camera is ready; the style is not stored for later.
        if (beautyRenderer != null && beautyRenderer.isCameraReady())
        {
            return beautyRenderer.setBeautyStyle(nType);
        }
        return false;
    }

    /**
     * 设置编码画面镜像
     *
     * @return true：操作成功；false：操作失败；
     */
    public final boolean setXMirror(boolean bEnable)
    {
        // The choice is remembered even without a config, but false is returned in that case.
        // startBeautyView applies the remembered value later.
        xMirrorMode = bEnable ? 1 : 0;
        if (config != null)
        {
            config.setVideoEncoderXMirror(bEnable);

            if (beautyRenderer != null)
            {
                beautyRenderer.setXMirror(bEnable);
            }
            return true;
        }
        return false;
    }

    /**
     * 设置美颜级别
     */
    public final void setBeautyLevel(float faceBeautyLevel)
    {
        // Only the live renderer is updated; the level is not kept for a renderer created later.
        if (beautyRenderer != null)
        {
            beautyRenderer.setBeautyLevel(faceBeautyLevel);
        }
    }

    /**
     * 设置是否开启采集静音
     *
     * @param vMute true：开启静音；false：关闭静音
     */
    public final void setMute(boolean vMute)
    {
        // Mutes both the TXAudioRecorder and the native echo-cancelling recorder, whichever is
        // active.
        if (audioRecorder != null)
        {
            audioRecorder.setMute(vMute);
        }
        TXRtmpApi.setTraeMute(vMute);
    }

    /**
     * 设置美颜滤镜参数
     */
    public final void setBeautyFilter(int index, int faceFilter)
    {
        // Both values go into the config; the renderer gets index as beauty depth and faceFilter
        // as whitening depth.
        if (config != null)
        {
            config.setBeautyFilter(index,faceFilter);
        }

        if (beautyRenderer != null)
        {
            beautyRenderer.setBeautyDepth(index);

            beautyRenderer.setWhiteningDepth(faceFilter);
        }
    }

    /**
     * 推流事件回调，转到主线程处理
     *
     * @param event 事件代码
     * @param param 参数表
     */
    @Override
    public final void onPushEvent(int event, Bundle param)
    {
        // Native events may arrive on any thread; they are reposted so listeners run on the main
        // thread.
        mainHandler.post(new PushEventTask(this, event, param));
    }

    /**
     * 网络状态回调，转到主线程处理
     *
     * @param param 参数表
     */
    @Override
    public final void onNetStatus(Bundle param)
    {
        mainHandler.post(new NetStatusTask(this, param));
    }
    /**
     * 原始音频pcm数据回调
     *
     * @param vSource 数据来源唯一标识
     * @param vPcmData pcm格式数据缓存
     * @param vSampleRate 采样率
     * @param vChannel 声道数
     * @param vTimestamp 数据时间戳
     *
     */
    @Override
    public final void onPcmData(String vSource, byte[] vPcmData, int vSampleRate, int vChannel, long vTimestamp)
    {
        // Only the local-merger source is played; other sources are ignored.
        if (vSource.equalsIgnoreCase("TXRTMPSDK_AUDIO_PCMSOURCE_LOCALMERGER"))
        {
            // The player is created on the first packet with that packet's rate and channel count
            // at 16 bits. Later packets reuse those settings until stopAudioPlayer or
            // stopAudioCapture drops it.
            if (audioPlayer == null)
            {
                audioPlayer = new TXAudioPlayer();
                audioPlayer.setAudioParam(vSampleRate, vChannel, 16);
                audioPlayer.start("TXRTMPSDK_AUDIO_PCMSOURCE_LOCALMERGER");
            }

            if (audioPlayer != null)
            {
                audioPlayer.play(vPcmData, vTimestamp);
            }
        }
    }

    @Override
    public final void onAacData(String vSource, byte[] vPcmData, int vSampleRate, int vChannel, long vTimestamp)
    {

    }

    @Override
    public final void onVideoData(String vSource, int vEncodeType, byte[] vVideoData, int vWidth, int vHeight, int vRotation, int vFormat, long vTimestamp)
    {

    }

    /**
     * RGBA数据回调
     * @param data RGBA数据
     * @param w 图像宽
     * @param h 图像高
     */
    @Override
    public final void onVideoRgba(byte[] data, int w, int h)
    {
        // Frames are dropped in pure-audio mode.
        if (config != null && config.mEnablePureAudioPush) {
            return;
        }

        // In hardware mode the encoder is created on the first frame, sized to that frame, with
        // the pause frame rate.
        if (config != null && config.mHardwareAccel != 0 && hwEncoderManager == null)
        {
            hwEncoderManager = new HwEncoderManager();
            VideoCapture.EncoderConfig encoderConfig = buildEncoderConfig(true, false);
            encoderConfig.width = w;
            encoderConfig.height = h;
            hwEncoderManager.setEncoderConfig(encoderConfig);
        }

        if (hwEncoderManager != null)
        {
            HwEncoder encoder = (HwEncoder) hwEncoderManager.getEncoder();
            if (encoder != null)
                encoder.sendRgbaData(data, w, h);
        } else
        {
            // Without a hardware encoder the frame goes to the native background-video path.
            TXRtmpApi.sendVideoBackgroudWithRBGA(data, w, h);
        }
    }

    /**
     * Signals waiters on this object's monitor that a frame is ready.
     */
    @Override
    public final void onFrameReady(int dwErrCode)
    {
        synchronized (this)
        {
            waitingForFrame = false;
            notify();
        }
    }

    /**
     * 水印添加
     *
     * @param watermark 水印
     */
    public final void setWatermark(Bitmap watermark)
    {
        // Kept in a field as well as applied to the renderer; buildEncoderConfig reads
        // config.mWatermark instead.
        this.watermark = watermark;
        if (beautyRenderer != null)
            beautyRenderer.setWatermark(watermark);
    }

    /**
     * 设置大眼
     *
     * @param depth 大眼强度
     */
    public final void setEyeScaleLevel(int depth)
    {
        // The level is stored in the config, and the renderer is told through a static
        // notification.
        if (config != null)
        {
            config.setEyeScaleLevel(depth);
        }
        if (beautyRenderer != null)
        {
            BeautyRenderer.onEyeScaleChanged();
        }
    }

    /**
     * 设置瘦脸
     *
     * @param depth 瘦脸强度
     */
    public final void setFaceSlimLevel(int depth)
    {
        if (config != null)
        {
            config.setFaceSlimLevel(depth);
        }

        if (beautyRenderer != null)
        {
            BeautyRenderer.onFaceSlimChanged();
        }
    }

    /**
     * 设置动效素材路径
     */
    public final void setMotionPath(String path)
    {
        // Stored only; the renderer is signalled through a static hook.
        this.motionPath = path;
        if (beautyRenderer != null)
        {
            BeautyRenderer.onMotionChanged();
        }
    }

    /**
     * 设置滤镜
     *
     * @param path     素材路径
     */
    public final void setFilterPath(String path)
    {
        // Stored, and used as encoderConfig.filterPath by later builds.
        this.filterPath = path;
        if (beautyRenderer != null)
        {
            BeautyRenderer.onFilterChanged();
        }
    }

    public final void setSmoothLevel(float level)
    {
        // Kept in beautyLevel and applied to the renderer if one exists.
        beautyLevel = level;
        if (beautyRenderer != null)
        {
            beautyRenderer.setSmoothLevel(level);
        }
    }

    /**
     * 发送自定义视频数据
     *
     * @param yuvBuffer 视频源数据
     * @param yuvType   视频源数据格式
     * @param width     视频源数据宽
     * @param height    视频源数据高
     * @return 0:成功, -1:分辨率配置无效, -2:数据长度不足, -3:格式不支持, -4:数据尺寸小于推流分辨率, -5:未设置推流配置
     */
    public final int sendCustomYuv(byte yuvBuffer[], int yuvType, int width, int height)
    {
        // Returns -5 with no config, -1 for an unknown resolution, -4 if the frame is smaller than
        // the push size, -2 for a short buffer and -3 for an unknown format.
        TXLivePushConfig config = this.config;
        if (config == null)
            return -5;

        int videoWidth = 0;
        int videoHeight = 0;
        // Only resolutions 0–5 are accepted, each mapped to a push size. Example: resolution 1
        // needs at least 540×960, so a 480×960 frame returns -4.
        switch (config.mVideoResolution)
        {
            case 0:
                videoWidth = 360;
                videoHeight = 640;

                break;
            case 1:
                videoWidth = 540;
                videoHeight = 960;

                break;
            case 2:
                videoWidth = 720;
                videoHeight = 1280;

                break;
            case 3:
                videoWidth = 640;
                videoHeight = 360;

                break;
            case 4:
                videoWidth = 960;
                videoHeight = 540;

                break;
            case 5:
                videoWidth = 1280;
                videoHeight = 720;

                break;
            default:
                TXLog.e(TAG, "sendCustomYUVData: invalid video_resolution");
                return -1;
        }

        if (videoWidth > width || videoHeight > height)
        {
            return -4;
        }

        // In hardware custom mode the standalone encoder is started on the first frame;
        // startHwEncoder ignores repeat calls.
        if (config != null && config.mHardwareAccel != 0
                && (config.mCustomModeType & 2) == 2)
        {
            startHwEncoder(false, false);
        }

        // 进行硬件加速编码
        if (yuvType == 5 ||
                yuvType == 1 ||
                yuvType == 2 ||
                yuvType == 3)
        {
            // Types 5, 1, 2 and 3 go to the hardware encoder when one exists, and 0 is returned
            // even if it has no encoder yet. Type 4 always takes the software path.
            if (hwEncoderManager != null)
            {
                HwEncoder encoder = (HwEncoder)hwEncoderManager.getEncoder();
                if (encoder != null)
                {
                    if (yuvType == 5)
                        encoder.sendRgbaData(yuvBuffer, width, height);
                    if (yuvType == 1)
                        encoder.sendFormat1Data(yuvBuffer, width, height);
                    if (yuvType == 2)
                        encoder.sendFormat2Data(yuvBuffer, width, height);
                    if (yuvType == 3)
                        encoder.sendFormat3Data(yuvBuffer, width, height);
                }
                return 0;
            }
        }


        // SDK软压
        if (yuvBuffer.length < (width * height * 3 / 2))
        {
            // The buffer must hold at least width × height × 3/2 bytes, e.g. 777600 for 540×960.
            TXLog.e(TAG, "sendCustomYUVData: invalid yuvBuffer");
            return -2;
        } else if (yuvType > 0 && yuvType <= 5)
        {
            // Types 1–5 are handed to native software encoding, and its result is returned.
            return TXRtmpApi.sendVideoWithYUV(yuvBuffer, yuvType, width, height, true);
        } else
        {
            TXLog.e(TAG, "Unkown video format :" + yuvType);
            return -3;
        }
    }

    /**
     * 发送自定义音频PCM数据
     *
     * @param pcmBuffer 音频PCM源数据
     */
    public static void sendPcmAudio(byte pcmBuffer[])
    {
        // Goes straight to the native layer; no publisher state is needed.
        TXRtmpApi.sendAudioWithPCM(pcmBuffer, false, true);
    }

    /**
     * 启动屏幕采集
     */
    public final void startScreenCapture()
    {
        // Usage is reported before the version check, so a refused capture is still counted.
        int[] version = TXRtmpApi.getSDKVersion();
        String strVersion = "";
        if (version != null && version.length >= 4) {
            strVersion = String.format("%d.%d.%d.%d", version[0], version[1], version[2], version[3]);
        }
        TXDRApi.txReportDAU(mContext, TXDRDef.DR_DAU_EVENT_ID_SCREEN_CAPTURE, 0, "", TXDRDef.DR_SDK_ID_RTMPSDK, strVersion);

        // Below Android 5.0 an error push event is raised and nothing starts.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            Bundle bundle = new Bundle();
            bundle.putString("EVT_DESCRIPTION", "录屏失败,不支持的Android系统版本,需要5.0以上的系统");
            TXRtmpApi.onPushEvent("TXRTMPSDK_PUSHEVENT_SOURCE_OPENCAMERA", true, -1309, bundle);
            TXLog.e(TAG, "Screen capture need running on Android Lollipop or higher version, current:" + Build.VERSION.SDK_INT);
            return;
        }

        // Screen capture always encodes in hardware; config must already exist. The snapshot is
        // updated too, so the next setPushConfig does not treat this as an encoder change.
        config.mHardwareAccel = 1;
        TXRtmpApi.setHardwareAcceleration(config.mHardwareAccel != 0);
        if (configSnapshot != null)
        {
            configSnapshot.hardwareAccel = config.mHardwareAccel != 0;
        }

        // 创建编码器
        createScreenCapture();

        // 标记成屏幕采集
        beautyMode = 3;
    }

    private void createScreenCapture()
    {
        // No capture object is created in pure-audio mode. An existing one always gets a freshly
        // built encoder config.
        if (screenCapture == null && !config.mEnablePureAudioPush)
            screenCapture = new TXScreenCapture(mContext);
        if (screenCapture != null)
            screenCapture.setEncoderConfig(buildEncoderConfig(false, false));
    }

    /**
     * 停止屏幕采集
     */
    public final void stopScreenCapture()
    {
        // The manager is unpaused only when screen capture was the active source.
        releaseScreenCapture();
        if (beautyMode == 3)
        {
            beautyMode = 0;
            ScreenCaptureManager.getInstance().setPaused(false, this);
        }
    }

    private void releaseScreenCapture()
    {
        // Stops and drops the capture; screen-capture state is left to stopScreenCapture.
        if (screenCapture != null)
        {
            screenCapture.stop();
            screenCapture = null;
        }
    }

    /***
     * 获取编码配置
     */
    VideoCapture.EncoderConfig buildEncoderConfig(boolean onlyReconfigVcodec, boolean swapWidthAndHeight)
    {
        // Without a config a fixed default is returned: 368×656 at 700 kbps, software encoding,
        // and 10 fps for pause use or 20 otherwise.
        if (config == null)
        {
            // 创建一个默认的配置

            VideoCapture.EncoderConfig encoderConfig = new VideoCapture.EncoderConfig();
            encoderConfig.hwVideoEncode = false;
            encoderConfig.frontCamera = true;
            encoderConfig.xMirror = false;
            encoderConfig.width = 368;
            encoderConfig.height = 656;
            encoderConfig.bitrate = 700;
            encoderConfig.maxBitrate = 700;
            encoderConfig.minBitrate = 700;
            encoderConfig.gop = 3;
            // onlyReconfigVcodec picks the slower pause frame rate.
            encoderConfig.fps = onlyReconfigVcodec ? 10 : 20;
            encoderConfig.resolution = 0;
            encoderConfig.lastResolution = 0;

            encoderConfig.watermarkX = 0;
            encoderConfig.watermarkY = 0;
            encoderConfig.beautyLevel = 0;
            encoderConfig.whiteningLevel = 0;

            encoderConfig.watermark = null;

            encoderConfig.cameraParams.frontCamera = true;
            encoderConfig.cameraParams.touchFocus = true;
            encoderConfig.cameraParams.homeOrientation = 1;

            encoderConfig.screenCaptureAutoRotate = true;
            encoderConfig.highResolutionCapture = false;
            encoderConfig.enableAdaptiveFps = false;
            encoderConfig.mainProfile = false;
            checkFps = encoderConfig.fps;

            return encoderConfig;
        }

        // 宽高根据配置走
        int targetWidth = 368;
        // Encoder sizes by resolution index. Unknown indexes and 0 give 368×640; 1 and 4 use 544,
        // a multiple of 16, where sendCustomYuv checks 540.
        int targetHeight = 640;
        switch (config.mVideoResolution)
        {
            case 1:
                targetWidth = 544;
                targetHeight = 960;
                break;
            case 2:
                targetWidth = 720;
                targetHeight = 1280;
                break;
            case 3:
                targetWidth = 640;
                targetHeight = 368;
                break;
            case 4:
                targetWidth = 960;
                targetHeight = 544;
                break;
            case 5:
                targetWidth = 1280;
                targetHeight = 720;
                break;
            case 6:
                targetWidth = 320;
                targetHeight = 480;
                break;
            case 7:
                targetWidth = 192;
                targetHeight = 336;
                break;
            case 8:
                targetWidth = 272;
                targetHeight = 480;
                break;
            case 9:
                targetWidth = 336;
                targetHeight = 192;
                break;
            case 10:
                targetWidth = 480;
                targetHeight = 272;
                break;
            default:
                break;
        }
        // With swapping, orientations 0 and 2 force landscape and 1 and 3 force portrait. Example:
        // resolution 1 (544×960) with orientation 0 becomes 960×544.
        if (swapWidthAndHeight)
        {
            switch (config.mHomeOrientation)
            {
                case 0:
                case 2:
                    if (targetWidth < targetHeight)
                    {
                        int t = targetWidth;
                        targetWidth = targetHeight;
                        targetHeight = t;
                    }
                    break;
                case 1:
                case 3:
                    if (targetWidth > targetHeight)
                    {
                        int t = targetWidth;
                        targetWidth = targetHeight;
                        targetHeight = t;
                    }
                    break;
            }
        }
        VideoCapture.EncoderConfig encoderConfig = new VideoCapture.EncoderConfig();
        int videoWidth = targetWidth;
        int videoHeight = targetHeight;

        // Resolution 6 sets its output size from orientation even without swapping: 480×320 for 0
        // and 2, 320×480 for 1 and 3, otherwise the table's 320×480.
        if (config.mVideoResolution == 6)
        {
            switch (config.mHomeOrientation)
            {
                case 0:
                case 2:
                    videoWidth = 480;
                    videoHeight = 320;
                    break;
                case 1:
                case 3:
                    videoWidth = 320;
                    videoHeight = 480;
                    break;
                default:
                    break;
            }
        }

        encoderConfig.view = previewView;

        // 是否进行硬件编码
        encoderConfig.hwVideoEncode = config.mHardwareAccel != 0;

        // 如果需要自适应硬软编码，提前动态检测
        if (config.mHardwareAccel == 2)
        {
            // Adaptive mode: disallowed devices count as blacklisted. The whitelist is checked
            // with the target bitrate, or with the max bitrate when auto bitrate is on. Without
            // auto bitrate the result is 1 or 0, settled for later builds. With it, mode stays 2
            // or drops to 0, so a later build rechecks while still 2.
            boolean ifInHWBlack = !NetSpeedTester.isHwEncodeAllowed();
            boolean ifInHWWhite = false;
            // 如果不开自适应码率，检测硬编码白名单
            if (!config.mAutoAdjustBitrate){
                ifInHWWhite = NetSpeedTester.getInstance().isInHwWhiteList(config.mVideoResolution, config.mVideoBitrate, config.mEnableVideoHardEncoderMainProfile);
                config.mHardwareAccel = ifInHWWhite && !ifInHWBlack ? 1 : 0;
            }
            else{
                // 如果开自适应码率，使用最大码率去检测硬编码白名单
                ifInHWWhite = NetSpeedTester.getInstance().isInHwWhiteList(config.mVideoResolution, config.mMaxVideoBitrate, config.mEnableVideoHardEncoderMainProfile);
                config.mHardwareAccel = ifInHWWhite && !ifInHWBlack ? 2 : 0;
            }

            // The resolved mode is applied to the encoder config, the snapshot and the native
            // layer together.
            encoderConfig.hwVideoEncode = config.mHardwareAccel != 0;

            if (configSnapshot != null)
            {
                configSnapshot.hardwareAccel = config.mHardwareAccel != 0;
            }

            TXRtmpApi.setHardwareAcceleration(config.mHardwareAccel != 0);

            TXLog.e(TAG, "@HWWhite@ AutoAdjustBitrate [" + config.mAutoAdjustBitrate + "] encoderConfig.mHWVideoEncode[" + encoderConfig.hwVideoEncode + "] set mConfig.mHardwareAccel[" + config.mHardwareAccel + "] ifInHWBlack[" + ifInHWBlack + "] ifInHWWhite[" + ifInHWWhite +"]");

            // Neither whitelisted nor blacklisted means software was chosen without certainty, so
            // CPU/fps sampling starts and may switch to hardware later.
            if (!ifInHWWhite && !ifInHWBlack && !encoderConfig.hwVideoEncode)
            {
                // 既不在白名单也不在黑名单且用软编时，检测CPU和帧率
                TXLog.e(TAG, "@HWWhite@ encoderConfigFromePushConfig : startCheckCpuFpsThread");
                startCpuCheck();
            }
        }

        TXLog.e(TAG, "@HWWhite@ encoderConfigFromePushConfig encoderConfig.mHWVideoEncode:" + encoderConfig.hwVideoEncode);

        // 是否前置摄像头
        encoderConfig.frontCamera = config.mFrontCamera;

        // 是否镜像
        encoderConfig.xMirror = config.mVideoEncoderXMirror;

        // Sizes come from the table, swap and resolution-6 steps above.
        encoderConfig.width = videoWidth;
        encoderConfig.height = videoHeight;

        encoderConfig.bitrate = config.mVideoBitrate;

        // 自适应码率控制
        if (config.mAutoAdjustBitrate){
            // The bitrate range is min..max with auto bitrate, otherwise pinned to the target.
            encoderConfig.maxBitrate = config.mMaxVideoBitrate;
            encoderConfig.minBitrate = config.mMinVideoBitrate;
        }else{
            encoderConfig.maxBitrate = config.mVideoBitrate;
            encoderConfig.minBitrate = config.mVideoBitrate;
        }

        encoderConfig.gop = config.mVideoEncodeGop;
        // onlyReconfigVcodec selects the pause frame rate in place of the normal one.
        encoderConfig.fps = onlyReconfigVcodec ? config.mPauseFps : config.mVideoFPS;
        encoderConfig.resolution = config.mVideoResolution;
        // The last resolution recorded by setPushConfig.
        encoderConfig.lastResolution = videoResolution;

        // 附加 水印 / 美颜
        encoderConfig.watermarkX = config.mWatermarkX;
        encoderConfig.watermarkY = config.mWatermarkY;
        encoderConfig.beautyLevel = config.mBeautyLevel;
        encoderConfig.whiteningLevel = config.mWhiteningLevel;
        encoderConfig.eyeScaleLevel = config.mEyeScaleLevel;
        encoderConfig.faceSlimLevel = config.mFaceSlimLevel;

        // The filter comes from setFilterPath; the watermark comes from the config, not the
        // watermark field.
        encoderConfig.filterPath = filterPath;
        encoderConfig.watermark = config.mWatermark;

        // 其他的设置
        encoderConfig.cameraParams.frontCamera = config.mFrontCamera;
        encoderConfig.cameraParams.touchFocus = config.mTouchFocus;
        encoderConfig.cameraParams.homeOrientation = config.mHomeOrientation;
        encoderConfig.screenCaptureAutoRotate = config.mEnableScreenCaptureAutoRotate;
        encoderConfig.highResolutionCapture = config.mEnableHighResolutionCapture;
        encoderConfig.enableAdaptiveFps = false;

        // Adaptive fps is on when auto bitrate is off or the strategy is 2 or 3.
        if (!config.mAutoAdjustBitrate || config.mAutoAdjustStrategy == 2 || config.mAutoAdjustStrategy == 3)
        {
            encoderConfig.enableAdaptiveFps = true;
        }

        encoderConfig.mainProfile = config.mEnableVideoHardEncoderMainProfile;
        // This fps becomes CpuCheckHandler's baseline, so building an encoder config also moves
        // the thresholds.
        checkFps = encoderConfig.fps;

        return encoderConfig;
    }

    /**
     * Synchronized with stopHwEncoder, so start and stop cannot interleave on hwEncoderManager.
     */
    private synchronized void startHwEncoder(boolean onlyReconfigVcodec, boolean swapWidthAndHeight)
    {
        // 纯音频时不启动编码
        if (config != null && config.mEnablePureAudioPush && hwEncoderManager != null){
            // In pure-audio mode an existing encoder is stopped and cleared instead of started.
            hwEncoderManager.stop();
            hwEncoderManager = null;
            return;
        }

        // 避免重复启动
        if (hwEncoderManager != null)
            return;

        // Reached only when no encoder exists, so there is at most one manager at a time.
        hwEncoderManager = new HwEncoderManager();

        VideoCapture.EncoderConfig encoderConfig = buildEncoderConfig(onlyReconfigVcodec, swapWidthAndHeight);
        hwEncoderManager.setEncoderConfig(encoderConfig);
    }

    final synchronized void stopHwEncoder()
    {
        // 避免重复关闭
        if (hwEncoderManager == null)
            return;
        // Safe to call repeatedly; the null check makes later calls no-ops.
        hwEncoderManager.stop();
        hwEncoderManager = null;
    }

    /**
     * 机型不支持硬编时切换为软编
     */
    final void checkHwWhitelist()
    {
        // Acts only on mode 1 with video enabled; mode 2 is resolved inside buildEncoderConfig.
        if (config == null
                || config.mEnablePureAudioPush
                || config.mHardwareAccel != 1)
        {
            return;
        }

        if (!NetSpeedTester.isHwEncodeAllowed())
        {
            // Lowers to software encoding, keeps the snapshot in step, and raises push event 1103
            // with a description string.
            config.mHardwareAccel = 0;

            if (configSnapshot != null)
            {
                configSnapshot.hardwareAccel = config.mHardwareAccel != 0;
            }

            TXLog.w(TAG, "该机型不在白名单中，自动切换视频软编码");
            Bundle bundle = new Bundle();
            bundle.putString("EVT_DESCRIPTION", "硬件加速失败");
            TXRtmpApi.onPushEvent("TXRTMPSDK_PUSHEVENT_SOURCE_OPENCAMERA", true,
                    1103, bundle);
        }
    }

    /**
     * 设置预览画面方向
     *
     * @param rotation 旋转角度
     */
    public final void setRenderRotation(int rotation)
    {
        // Stored for future views and applied to the current one.
        renderRotation = rotation;
        if (previewView != null)
        {
            previewView.setRenderRotation(rotation);
        }
    }

    /**
     * 设置视频自定义处理回调
     *
     * @param listener 处理回调接口
     */
    public final void setCustomProcessListener(TXLivePusher.VideoCustomProcessListener listener)
    {
        // Stored so startBeautyView can attach it to a renderer created later.
        customProcessListener = listener;
        if (beautyRenderer != null)
        {
            beautyRenderer.setCustomProcessListener(listener);
        }
    }

    /**
     * 开启音频录制
     */
    private void startAudioCapture()
    {
        if (config == null)
            return;

        // 回音消除使用内置音频引擎录音
        if (config.mEnableAec)
        {
            // With echo cancellation the native engine records, after a permission check at the
            // configured sample rate. TXAudioRecorder is not used on this path.
            if (TXAudioRecorder.checkPermission(config.mAudioSample))
                TXRtmpApi.startTraeAudioRecord();
            return;
        }

        // 自定义音频
        if ((config.mCustomModeType & 1) == 1)
            return;

        // SDK内部录音
        if (!TXAudioRecorder.checkPermission(config.mAudioSample))
            return;

        // Custom audio input (bit 1 of mCustomModeType) and a failed permission check return
        // before this point. The recorder starts 500 ms later on the main thread when a handler
        // exists, otherwise at once.
        if (mainHandler != null)
        {
            // 延时0.5s启动
            mainHandler.postDelayed(new AudioStartTask(this), 500);
        } else
        {
            startAudioRecorder();
        }
    }

    /**
     * 关闭音频录制
     */
    private void stopAudioCapture(boolean isClearBuffer)
    {
        // No config means nothing was started, so nothing is stopped.
        if (config == null)
            return;

        // isClearBuffer is passed only on the echo-cancellation path, which returns before the
        // player is touched.
        if (config.mEnableAec)
        {
            TXRtmpApi.stopTraeAudioRecord(isClearBuffer);
            return;
        }

        // 内置录音，自定义音频时不处理
        if ((config.mCustomModeType & 1) != 1)
        {
            // With custom audio input the SDK never created a recorder, so none is stopped.
            if (audioRecorder != null)
            {
                audioRecorder.stop();
                audioRecorder = null;
            }
        }

        if (audioPlayer != null)
        {
            audioPlayer.stop();
            audioPlayer = null;
        }
    }

    final void startAudioRecorder()
    {
        // 防止重复操作
        if (audioRecorder == null)
        {
            // Created once as mono 16-bit at the config's sample rate; config must be set. Later
            // calls reuse it and only call start.
            audioRecorder = new TXAudioRecorder();
            audioRecorder.setAudioParam(config.mAudioSample, 1, 16);
        }

        if (audioRecorder != null)
        {
            audioRecorder.start();
        }
    }

    /**
     * Maps two flags onto the config: auto off disables adaptive bitrate; auto on sets strategy 1
     * when the second flag is true, else 0.
     */
    private void updateBitrateStrategy(boolean autoAdjustBitrate, boolean autoAdjustStrategy){
        int auto = -1;
        if (autoAdjustBitrate) {
            auto = autoAdjustStrategy ? 1 : 0;
        }

        if (auto == -1) {
            config.setAutoAdjustBitrate(false);
        } else {
            config.setAutoAdjustBitrate(true);
            config.setAutoAdjustStrategy(auto);
        }
    }

    /**
     * 按预设的视频质量档位设置推流参数
     *
     * @param videoQuality      质量档位，取值1-6
     * @param enableAutoAdjust  是否开启自适应码率
     * @param enableHighQuality 自适应码率时选择的调整策略
     */

    public final void setVideoQuality(int videoQuality, boolean enableAutoAdjust, boolean enableHighQuality)
    {
        // Before Android 4.3, presets 2 and 3 fall back to preset 1.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            if (videoQuality == 2 || videoQuality == 3)
            {
                videoQuality = 1;
            }
        }

        // A new config mirrors the encoded image when the front camera is selected.
        if (config == null)
        {
            config = new TXLivePushConfig();
            config.mVideoEncoderXMirror = config.mFrontCamera;
        }
        // Base frame rate of 15; preset 1 raises it to 20.
        config.setVideoFPS(15);
        boolean disableAdjustRes = false;
        switch (videoQuality)
        {
            // Presets 1–3: no echo cancellation. Presets 1 and 2 use adaptive hardware mode and 3
            // forced hardware, at resolutions 0, 1 and 2 with growing bitrate ranges, e.g. preset
            // 2 uses 600..1200 with target 1000.
            case 1:

                config.enableAEC(false);
                config.setHardwareAcceleration(2);
                config.setVideoResolution(0);
                // 设置码率
                updateBitrateStrategy(enableAutoAdjust, enableHighQuality);
                config.setMinVideoBitrate(301);
                config.setVideoBitrate(800);
                config.setMaxVideoBitrate(800);
                config.setVideoFPS(20);
                break;

            case 2:

                config.enableAEC(false);
                config.setHardwareAcceleration(2);
                config.setVideoResolution(1);
                // 设置码率
                updateBitrateStrategy(enableAutoAdjust, enableHighQuality);
                config.setMinVideoBitrate(600);
                config.setVideoBitrate(1000);
                config.setMaxVideoBitrate(1200);
                break;

            case 3:

                config.enableAEC(false);
                config.setHardwareAcceleration(1);
                config.setVideoResolution(2);
                // 设置码率
                updateBitrateStrategy(enableAutoAdjust, enableHighQuality);
                config.setMinVideoBitrate(800);
                config.setVideoBitrate(1500);
                config.setMaxVideoBitrate(1800);
                break;

            case 4:
                // Preset 4 turns on echo cancellation and depends on the device and on the preset
                // applied before this call. Pre-4.3 devices get software at resolution 0. A
                // previous preset 1 gives resolution 0 with strategy 2, 400..800. A previous
                // preset 3 gives resolution 2 at a fixed 1800. Anything else gives resolution 1,
                // strategy 0, 500..1200.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
                {
                    config.enableAEC(true);
                    config.setHardwareAcceleration(0);
                    config.setVideoResolution(0);
                    config.setAutoAdjustBitrate(true);
                    config.setAutoAdjustStrategy(2);
                    config.setMinVideoBitrate(400);
                    config.setMaxVideoBitrate(800);
                } else if (quality == 1)
                {
                    config.enableAEC(true);
                    config.setHardwareAcceleration(1);
                    config.setVideoResolution(0);
                    config.setAutoAdjustBitrate(true);
                    config.setAutoAdjustStrategy(2);
                    config.setMinVideoBitrate(400);
                    config.setMaxVideoBitrate(800);
                } else if (quality == 3)
                {
                    config.enableAEC(true);
                    config.setHardwareAcceleration(1);
                    config.setVideoResolution(2);
                    config.setAutoAdjustBitrate(false);
                    config.setVideoBitrate(1800);
                } else
                {
                    config.enableAEC(true);
                    config.setHardwareAcceleration(1);
                    config.setVideoResolution(1);
                    config.setAutoAdjustBitrate(false);
                    config.setVideoBitrate(1200);
                    config.setAutoAdjustBitrate(true);
                    config.setAutoAdjustStrategy(0);
                    config.setMinVideoBitrate(500);
                    config.setMaxVideoBitrate(1200);
                }

                config.enableVideoHardEncoderMainProfile(false);

                // Presets 4 and 5 set this, which gives GOP 1 and is passed to enableLinkMicState
                // below.
                disableAdjustRes = true;
                break;

            case 5:
                config.enableAEC(true);
                config.setHardwareAcceleration(1);
                config.setVideoResolution(6);
                config.setAutoAdjustBitrate(false);
                config.setVideoBitrate(350);
                config.setVideoFPS(15);
                config.enableVideoHardEncoderMainProfile(false);
                disableAdjustRes = true;
                break;

            case 6:
                config.enableAEC(true);
                config.setHardwareAcceleration(1);
                config.setVideoResolution(0);
                config.setAutoAdjustBitrate(true);
                config.setAutoAdjustStrategy(1);
                config.setMinVideoBitrate(200);
                config.setVideoBitrate(400);
                config.setMaxVideoBitrate(800);
                break;

            default:
                // An unknown preset sets adaptive hardware mode and returns without applying the
                // config or updating quality.
                config.setHardwareAcceleration(2);
                TXLog.e(TAG, "setVideoPushQuality: invalid quality " + videoQuality);
                return;
        }

        // Recorded only after a valid preset, so preset 4 sees the value from the previous call.
        quality = videoQuality;

        // GOP is 1 for presets 4 and 5, otherwise 3.
        config.setVideoEncodeGop(disableAdjustRes ? 1 : 3);

        TXRtmpApi.enableLinkMicState(true, null, disableAdjustRes);

        // Applied through setPushConfig, so a running session restarts or reconfigures only what
        // changed.
        setPushConfig(config);
    }

    /**
     * 混响
     *
     * @param type 混响类型，取值范围为0-6
     */

    public final void setReverb(final int type)
    {
        // The usage report is sent even when the type is then rejected.
        int[] version = TXRtmpApi.getSDKVersion();
        String strVersion = "";
        if (version != null && version.length >= 4) {
            strVersion = String.format("%d.%d.%d.%d", version[0], version[1], version[2], version[3]);
        }
        TXDRApi.txReportDAU(mContext, TXDRDef.DR_DAU_EVENT_ID_REVERB, 0, "", TXDRDef.DR_SDK_ID_RTMPSDK, strVersion);

        // Types outside 0–6 are only logged; valid ones go to both the native mixer and the native
        // echo-cancelling engine.
        if (type < 0 || type > 6)
        {
            TXLog.e(TAG, "setReverb with invalid type : " + type);
        } else
        {
            TXRtmpApi.setReverb(type);
            TXRtmpApi.setTraeReverb(type);
        }
    }

    /**
     * Starts sampling through a task posted to the main handler; does nothing without a handler.
     */
    final void startCpuCheck()
    {
        if (mainHandler != null)
        {
            mainHandler.post(new CpuCheckTask(this));
        }
    }

    /**
     * Empties the CPU/fps sums, so the averages start again.
     */
    static void resetCpuCheck(LivePublisher publisher)
    {
        publisher.cpuSum = 0.0f;
        publisher.fpsSum = 0.0f;
        publisher.sampleCount = 0;
    }

    private void stopCpuCheck()
    {
        // Stopping is also posted, so it runs after any start already queued on the same handler.
        if (mainHandler != null)
        {
            mainHandler.post(new StopCpuCheckTask(this));
        }
    }
}
