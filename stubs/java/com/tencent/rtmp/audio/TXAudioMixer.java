// Stand-in for the background-music decoder and mixer: no decoder is rebuilt, so music is read from 16-bit PCM WAV files, then mixed into the microphone's PCM.
package com.tencent.rtmp.audio;

import com.tencent.rtmp.ugc.TXRecordCommon;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.file.Files;

public class TXAudioMixer {
    /** Receives each mixed buffer on the thread that called mix. */
    public interface AudioMixListener {
        void onMixedPcm(byte[] pcm);
    }

    private int sampleRate = 48000;
    private int channels = 1;
    private AudioMixListener mixListener;
    private TXRecordCommon.ITXBGMNotify notify;
    private float micVolume = 1f;
    private float bgmVolume = 1f;
    private short[] music;
    private int musicRate;
    private long played;

    public synchronized void init(int sampleRate, int channels) {
        this.sampleRate = sampleRate;
        this.channels = channels;
    }

    public synchronized void setMixListener(AudioMixListener listener) {
        this.mixListener = listener;
    }

    public synchronized void setBGMNofify(TXRecordCommon.ITXBGMNotify notify) {
        this.notify = notify;
    }

    public synchronized void setMicVolume(float volume) {
        this.micVolume = volume;
    }

    public synchronized void setBGMVolume(float volume) {
        this.bgmVolume = volume;
    }

    /** Loads the music and plays it from its start; false if the file is no 16-bit PCM WAV. The file is read and
     *  downmixed before taking the lock, so mix on the capture thread does not wait on the disk. */
    public boolean playBGM(String path) {
        ByteBuffer wav = readWav(path);
        if (wav == null)
            return false;
        int ch = wav.getShort(22);
        int rate = wav.getInt(24);
        ShortBuffer pcm = wav.asShortBuffer();
        short[] mono = new short[pcm.remaining() / ch];
        for (int i = 0; i < mono.length; i++) {
            int sum = 0;
            for (int c = 0; c < ch; c++)
                sum += pcm.get();
            mono[i] = (short) (sum / ch);
        }
        TXRecordCommon.ITXBGMNotify n;
        synchronized (this) {
            this.musicRate = rate;
            this.music = mono;
            this.played = 0;
            n = this.notify;
        }
        if (n != null)
            n.onBGMStart();
        return true;
    }

    /** Returns whether music was playing. */
    public synchronized boolean stopBGM() {
        boolean playing = this.music != null;
        this.music = null;
        return playing;
    }

    /** Length of a WAV file in ms, or -1 if it can't be read. */
    public int getMusicDuration(String path) {
        ByteBuffer wav = readWav(path);
        if (wav == null)
            return -1;
        return (int) (wav.remaining() * 1000L / (wav.getInt(24) * wav.getShort(22) * 2));
    }

    /** Mixes 16-bit PCM of the init format with the music, each at its volume, and hands it to the listener. */
    public void mix(byte[] pcm) {
        byte[] out = new byte[pcm.length];
        AudioMixListener listener;
        TXRecordCommon.ITXBGMNotify n;
        long progress = -1;
        long duration = 0;
        boolean ended = false;
        synchronized (this) {
            ShortBuffer in = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
            ShortBuffer mixed = ByteBuffer.wrap(out).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
            for (int f = 0; f < pcm.length / 2 / this.channels; f++) {
                int bgm = 0;
                if (this.music != null) {
                    int i = (int) (this.played * this.musicRate / this.sampleRate);
                    if (i < this.music.length) {
                        bgm = this.music[i];
                        this.played++;
                    } else {
                        this.music = null;
                        ended = true;
                    }
                }
                for (int c = 0; c < this.channels; c++) {
                    int v = Math.round(in.get() * this.micVolume + bgm * this.bgmVolume);
                    mixed.put((short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v)));
                }
            }
            if (this.music != null) {
                progress = this.played * 1000 / this.sampleRate;
                duration = this.music.length * 1000L / this.musicRate;
            }
            listener = this.mixListener;
            n = this.notify;
        }
        if (n != null && progress >= 0)
            n.onBGMProgress(progress, duration);
        if (n != null && ended)
            n.onBGMComplete(0);
        if (listener != null)
            listener.onMixedPcm(out);
    }

    /** A canonical WAV file, positioned and limited to its samples (header read at absolute offsets), or null. */
    private static ByteBuffer readWav(String path) {
        try {
            ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(new File(path).toPath())).order(ByteOrder.LITTLE_ENDIAN);
            if (b.getInt(0) != 0x46464952 || b.getInt(8) != 0x45564157 || b.getInt(12) != 0x20746d66
                    || b.getShort(20) != 1 || b.getShort(34) != 16)
                return null;
            for (int at = 12; at + 8 <= b.limit(); at += 8 + b.getInt(at + 4)) {
                if (b.getInt(at) == 0x61746164) {
                    b.limit(Math.min(b.limit(), at + 8 + b.getInt(at + 4)));
                    b.position(at + 8);
                    return b;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
