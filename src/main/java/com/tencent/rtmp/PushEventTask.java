/*
 * Handles one push event for the publisher and then forwards it to the push listener. Codes 1005
 * and 1006, only while publishing, apply a new bitrate (and for 1005 a new resolution) to the
 * config and to the encoding paths that exist. Codes -1310, 1103 and 1106 stop screen capture,
 * fall back to software encoding, or deactivate the running encoder. The first bitrate change also
 * schedules the hardware-acceleration check on the main handler, and the values stored in
 * lastBitrate and lastResolution are what that check later reads.
 */
package com.tencent.rtmp;

import android.os.Bundle;

import com.tencent.rtmp.net.NetSpeedTester;
import com.tencent.rtmp.video.BeautyRenderer;
import com.tencent.rtmp.video.VideoCapture;

final class PushEventTask implements Runnable {
    final LivePublisher publisher;
    final int eventCode;
    final Bundle eventParams;

    PushEventTask(LivePublisher publisher, int eventCode, Bundle eventParams) {
        this.publisher = publisher;
        this.eventCode = eventCode;
        this.eventParams = eventParams;
    }

    @Override
    public final void run() {

        int eventId = this.eventCode;

        if (eventId == 1005 && publisher.publishing) {
            // Bitrate comes from EVT_PARAM1 and is 0 when absent; resolution comes from EVT_PARAM2
            // and is -1 when absent.
            int videoBitrate = this.eventParams.getInt("EVT_PARAM1", 0);
            int videoResolution = this.eventParams.getInt("EVT_PARAM2", -1);
            // A missing or negative resolution returns at once, so neither the encoders nor the
            // push listener see this event.
            if (videoResolution < 0) {
                return;
            }
            if (publisher.config != null) {
                publisher.config.mVideoResolution = videoResolution;
            }
            if (publisher.config != null) {
                publisher.config.mVideoBitrate = videoBitrate;
            }
            // The speed-test task is scheduled only while lastBitrate is still zero. The tester
            // interval is in seconds, so an interval of 5 posts after 5000 ms.
            if (publisher.lastBitrate == 0) {
                publisher.mainHandler.postDelayed(publisher.hwAccelCheckTask, NetSpeedTester.getInstance().getCheckIntervalSeconds() * 1000);
            }
            // HwAccelCheckTask feeds both to the speed test.
            publisher.lastBitrate = videoBitrate;
            // An event carrying bitrate 0 leaves lastBitrate at 0, so a later event schedules the
            // check again.
            publisher.lastResolution = videoResolution;
            // Exactly one path is reconfigured: screen capture first, else the beauty renderer
            // when both it and the config exist, else the hardware encoder manager if present.
            if (publisher.screenCapture != null) {
                VideoCapture.EncoderConfig config = publisher.buildEncoderConfig(false, false);
                // The new config keeps the capture's current running state, so the switch neither
                // starts nor stops it.
                config.active = publisher.screenCapture.isRunning();
                publisher.screenCapture.updateConfig(config);
                TXLog.w("TXLivePublisher", "switch mScreenCapture resolution to " + videoResolution + ",bitrate to " + videoBitrate);
            } else {
                BeautyRenderer beautyRenderer = publisher.beautyRenderer;
                boolean isSoftEncode = false;
                if (beautyRenderer == null || publisher.config == null) {
                    if (publisher.hwEncoderManager != null) {
                        // The second argument is false only when beautyMode is 3.
                        VideoCapture.EncoderConfig config = publisher.buildEncoderConfig(true, publisher.beautyMode != 3);
                        config.active = publisher.hwEncoderManager.isRunning();
                        publisher.hwEncoderManager.updateConfig(config);
                        TXLog.w("TXLivePublisher", "switch mRawBufferPublisher resolution to " + videoResolution + ",bitrate to " + videoBitrate);
                    }
                } else {
                    VideoCapture.EncoderConfig config = publisher.buildEncoderConfig(false, true);
                    // The renderer takes the new size, bitrate and beauty and whitening levels
                    // before its textures and encoder are rebuilt through the static calls below.
                    beautyRenderer.setVideoSize(config.width, config.height, videoResolution);
                    beautyRenderer.setBitrate(videoBitrate);
                    beautyRenderer.setBeautyLevel(publisher.config.mBeautyLevel);
                    beautyRenderer.setWhiteningLevel(publisher.config.mWhiteningLevel);
                    BeautyRenderer.recreateTextures();
                    BeautyRenderer.recreateEncoder();
                    TXLog.w("TXLivePublisher", "switch mBeautySurface resolution to " + videoResolution + ",bitrate to " + videoBitrate);
                    if (publisher.config.mHardwareAccel == 0) {
                        isSoftEncode = true;
                    }
                    // beautyMode becomes 2 when hardware acceleration is 0 and 1 otherwise.
                    publisher.beautyMode = isSoftEncode ? 2 : 1;
                }
            }
        } else {
            // Unlike 1005, a bitrate-only change goes to every encoding path that exists, not just
            // one, and the configured resolution becomes lastResolution.
            if (eventId == 1006 && publisher.publishing) {
                int videoBitrate = this.eventParams.getInt("EVT_PARAM1", 0);
                if (publisher.lastBitrate == 0) {
                    publisher.mainHandler.postDelayed(publisher.hwAccelCheckTask, NetSpeedTester.getInstance().getCheckIntervalSeconds() * 1000);
                }
                publisher.lastBitrate = videoBitrate;
                publisher.lastResolution = publisher.config.mVideoResolution;
                if (publisher.config != null) {
                    publisher.config.mVideoBitrate = videoBitrate;
                }
                if (publisher.screenCapture != null) {
                    publisher.screenCapture.setBitrate(videoBitrate);
                    TXLog.w("TXLivePublisher", "change mScreenCapture bitrate to " + videoBitrate);
                }
                if (publisher.beautyRenderer != null) {
                    publisher.beautyRenderer.setBitrate(videoBitrate);
                    TXLog.w("TXLivePublisher", "change mBeautySurface bitrate to " + videoBitrate);
                }
                if (publisher.hwEncoderManager != null) {
                    publisher.hwEncoderManager.setBitrate(videoBitrate);
                    TXLog.w("TXLivePublisher", "change mRawBufferPublisher bitrate to " + videoBitrate);
                }
            } else {
                // These codes act whether or not the publisher is publishing.
                if (eventId == -1310) {
                    publisher.stopScreenCapture();
                } else if (eventId == 1103) {
                    // Setting hardware acceleration to 0 and reapplying the whole config switches
                    // publishing to software encoding.
                    publisher.config.setHardwareAcceleration(0);
                    publisher.setPushConfig(publisher.config);
                } else if (eventId == 1106) {
                    // Only the first running path among beauty renderer, screen capture and
                    // hardware encoder gets an inactive config; if none is running, it falls back
                    // to software as for 1103.
                    if (publisher.beautyRenderer == null || !publisher.beautyRenderer.isRunning()) {
                        if (publisher.screenCapture == null || !publisher.screenCapture.isRunning()) {
                            if (publisher.hwEncoderManager == null || !publisher.hwEncoderManager.isRunning()) {
                                publisher.config.setHardwareAcceleration(0);
                                publisher.setPushConfig(publisher.config);
                            } else {
                                VideoCapture.EncoderConfig config = publisher.buildEncoderConfig(false, false);
                                config.active = false;
                                publisher.hwEncoderManager.updateConfig(config);
                            }
                        } else {
                            VideoCapture.EncoderConfig config = publisher.buildEncoderConfig(false, false);
                            config.active = false;
                            publisher.screenCapture.updateConfig(config);
                        }
                    } else {
                        VideoCapture.EncoderConfig config = publisher.buildEncoderConfig(false, false);
                        config.active = false;
                        publisher.beautyRenderer.updateConfig(config);
                    }
                }
            }
        }

        // Every event that gets this far reaches the listener, including codes no branch handled;
        // with no listener set, -1307 does not reset the CPU check either.
        if (publisher.pushListener != null) {
            if (eventId == -1307) {
                LivePublisher.resetCpuCheck(publisher);
            }
            publisher.pushListener.onPushEvent(eventId, this.eventParams);
        }
    }
}
