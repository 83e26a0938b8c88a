/*
 * Captures 48000 Hz mono microphone audio and feeds each PCM frame to an optional PCM sink and,
 * when soft encoding is enabled, to a software AAC encoder whose output is passed on as track 1.
 * The mic is opened by startMic. start, which resume also calls, attaches the frame listener and
 * builds the encoder, announcing the track format once per encoder. release tears down encoder,
 * sink and mixer but only detaches the mic; stopMic stops it. Background music goes through a
 * mixer built on first use.
 */
package com.tencent.rtmp.ugc.record;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.TXRtmpApi;
import com.tencent.rtmp.audio.PcmSink;
import com.tencent.rtmp.audio.TXAudioMixer;
import com.tencent.rtmp.audio.TXAudioRecorder;
import com.tencent.rtmp.audio.TXAudioSoftEncoder;
import com.tencent.rtmp.ugc.TXRecordCommon;

import java.nio.ByteBuffer;

public final class MicRecorder extends CaptureBase {
    /**
     * Set only by startMic and cleared by stopMic, so start attaches its listener only if startMic
     * ran first.
     */
    private TXAudioRecorder micCapture;
    PcmSink audioFrameSink;
    TXAudioSoftEncoder softEncoder;
    TXAudioMixer bgmMixer;
    private TXRecordCommon.ITXBGMNotify bgmNotify;
    private TXRtmpApi.EventCallback recorderCallback = new RecorderCallback(this);
    private TXAudioRecorder.AudioRecordListener recordListener = new MicRecordListener(this);
    private TXAudioMixer.AudioMixListener mixListener = new MixListener(this);

    public MicRecorder(Context context, CaptureBase.CaptureListener listener) {
        super(context, listener);
    }

    public final void startMic() {
        try {
            this.micCapture = new TXAudioRecorder();
            // The same three values go to the soft encoder in start(), whose format advertises
            // 48000 Hz and one channel, so they must change together.
            this.micCapture.setAudioParam(48000, 1, 16);
            this.micCapture.start();
            TXLog.w("TXMicCapture", "record:capture mic start sucess");
        } catch (Exception e) {
            e.printStackTrace();
            TXLog.e("TXMicCapture", "record:capture mic start error");
        }
    }

    public final void stopMic() {
        try {
            if (this.micCapture != null) {
                this.micCapture.stop();
                // The listener is detached after stopping, and the field is cleared so release()
                // and start() skip the mic afterwards.
                this.micCapture.setRecordListener(null);
                this.micCapture = null;
            }
            TXLog.w("TXMicCapture", "record:capture mic stop sucess");
        } catch (Exception e) {
            e.printStackTrace();
            TXLog.w("TXMicCapture", "record:capture mic stop error");
        }
    }

    @Override
    public final void start() {
        super.start();
        // The null check builds the encoder and sends the format only once; a resume without a
        // release in between reuses the encoder and sends no second format change.
        if (this.softEncodeEnabled && this.softEncoder == null) {
            this.softEncoder = new TXAudioSoftEncoder();
            this.softEncoder.init(48000, 1, 16);
            int sampleRateIdx = getSampleRateIndex(48000);
            // AAC-LC AudioSpecificConfig for csd-0, mono
            ByteBuffer buffer = ByteBuffer.allocate(2);
            // With index 3, the AAC table value for 48000 Hz, byte 0 is 0x10|1 = 0x11 and byte 1
            // is (1<<7)|0x08 = 0x88: the index's top three bits end byte 0 and its low bit starts
            // byte 1.
            buffer.put(0, (byte) (0x10 | (sampleRateIdx >> 1)));
            buffer.put(1, (byte) (((sampleRateIdx & 0x1) << 7) | 0x08));
            MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", 48000, 1);
            format.setInteger("channel-count", 1);
            format.setInteger("sample-rate", 48000);
            format.setByteBuffer("csd-0", buffer);
            // Track index 1 is also the index handleAudioFrame uses for encoded samples.
            notifyFormatChanged(1, format);
            TXLog.w("TXMicCapture", "record:capture mic init soft encoder sucess");
        }
        if (this.micCapture != null) {
            this.micCapture.setRecordListener(recordListener);
        }
        TXLog.w("TXMicCapture", "record:capture audio record start sucess");
    }

    @Override
    public final void release() {
        // Each step runs only if its object exists, so a second release does nothing more; an
        // exception skips the remaining steps, but super.release() still runs.
        try {
            if (this.micCapture != null) {
                this.micCapture.setRecordListener(null);
            }
            if (this.softEncoder != null) {
                this.softEncoder.unInit();
                this.softEncoder = null;
            }
            if (this.audioFrameSink != null) {
                // quit is requested before join, and the sink is dropped only after join returns.
                this.audioFrameSink.quit();
                this.audioFrameSink.join();
                this.audioFrameSink = null;
            }
            if (this.bgmMixer != null) {
                this.bgmMixer.stopBGM();
                this.bgmMixer = null;
            }
            TXLog.w("TXMicCapture", "record:capture audio record stop sucess");
        } catch (Exception e) {
            e.printStackTrace();
            TXLog.w("TXMicCapture", "record:capture audio record  stop error");
        }
        super.release();
    }

    @Override
    public final void stop() {
        // This class's resources are released before the base class stops.
        release();
        super.stop();
    }

    @Override
    public final void resume() {
        // start re-attaches the listener and, after a release, rebuilds the encoder before the
        // base class resumes.
        start();
        super.resume();
    }

    public final boolean playBGM(String path) {
        // The mixer is built on first use at 48000 Hz mono and picks up any notify set earlier.
        if (this.bgmMixer == null) {
            this.bgmMixer = new TXAudioMixer();
            this.bgmMixer.init(48000, 1);
            this.bgmMixer.setMixListener(mixListener);
            if (this.bgmNotify != null) {
                this.bgmMixer.setBGMNofify(this.bgmNotify);
            }
        }
        return this.bgmMixer != null && this.bgmMixer.playBGM(path);
    }

    public final boolean stopBGM() {
        boolean stopped = false;
        if (this.bgmMixer != null) {
            // The mix listener is detached before stopping, and the mixer is dropped so the next
            // playBGM builds a new one; with no mixer this returns false.
            this.bgmMixer.setMixListener(null);
            stopped = this.bgmMixer.stopBGM();
            this.bgmMixer = null;
        }
        return stopped;
    }

    public final void setBGMNotify(TXRecordCommon.ITXBGMNotify notify) {
        // Stored so that a mixer built later gets it too.
        this.bgmNotify = notify;
        if (this.bgmMixer != null) {
            this.bgmMixer.setBGMNofify(notify);
        }
    }

    public final void setMicVolume(float volume) {
        // Without a mixer the call does nothing and the volume is not kept for a later mixer.
        if (this.bgmMixer != null) {
            this.bgmMixer.setMicVolume(volume);
        }
    }

    public final void setBGMVolume(float volume) {
        if (this.bgmMixer != null) {
            this.bgmMixer.setBGMVolume(volume);
        }
    }

    public final int getMusicDuration(String path) {
        // Returns 0 when no mixer exists, as before any playBGM.
        return this.bgmMixer != null ? this.bgmMixer.getMusicDuration(path) : 0;
    }

    static void handleAudioFrame(MicRecorder recorder, byte[] pcm) {
        // Each field is read once into a local, so it cannot turn null between the check and the
        // use.
        PcmSink sink = recorder.audioFrameSink;
        if (sink != null) {
            sink.write(pcm);
        }
        TXAudioSoftEncoder encoder = recorder.softEncoder;
        if (encoder != null) {
            byte[] encoded = encoder.encode(pcm);
            if (encoded != null) {
                // Flags and presentation time are left at their default of 0; only offset and size
                // are set.
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                info.offset = 0;
                info.size = encoded.length;
                recorder.notifySampleAvailable(1, ByteBuffer.wrap(encoded), info);
            }
        }
    }
}
