/*
 * Exercises the UGC recording pipeline under Robolectric: a full recording to an MP4 with progress
 * and a cover image, cancelling, the microphone's AAC track, cutting a pause out of the timeline,
 * and mixing in background music. RecordPipeline runs its work on its own record thread. drain()
 * posts a marker there and waits for it, which proves everything posted earlier has run.
 * MicRecorder is driven by a capture listener that runs posted work inline and records formats and
 * samples. Lists shared with other threads are copy-on-write, and completion is signalled through
 * latches.
 */
package com.tencent.rtmp.ugc.record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UgcRecorderTest {
    /**
     * Records recorder callbacks; result starts at 1, so a 0 can only come from onRecordComplete.
     */
    static final class Listener implements RecordPipeline.RecordListener {
        final List<Long> progress = new CopyOnWriteArrayList<>();
        /**
         * Counted down by onRecordComplete; tests either await it or check that it is still 1 to
         * prove no callback came.
         */
        final CountDownLatch done = new CountDownLatch(1);
        int result = 1;
        String videoPath;
        String coverPath;

        @Override
        public void onRecordComplete(int result, String videoPath, String coverPath) {
            this.result = result;
            this.videoPath = videoPath;
            this.coverPath = coverPath;
            done.countDown();
        }

        @Override
        public void onProgress(long current) {
            progress.add(current);
        }
    }

    /** Waits until the record thread has run all that was posted before. */
    static void drain(RecordPipeline pipeline) throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        pipeline.runOnRecordThread(latch::countDown);
        // Fails if the record thread has not reached the marker within 5 s.
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void recordWritesFileProgressAndCover() throws Exception {
        Listener listener = new Listener();
        UgcRecorder recorder = new UgcRecorder(RuntimeEnvironment.getApplication());
        recorder.setRecordListener(listener);
        recorder.startRecord();
        // Drains so that videoPath is set before the frame is registered under it.
        drain(recorder);
        // Robolectric's retriever serves getFrameAtTime() from the frame added at 1 us.
        ShadowMediaMetadataRetriever.addFrame(recorder.videoPath, 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // About 900 ms of recording: room for several 200 ms progress steps and well under the
        // 2000 ms bound checked below.
        Thread.sleep(900);
        recorder.stop(true);
        assertTrue(listener.done.await(5, TimeUnit.SECONDS));

        assertEquals(0, listener.result);
        File video = new File(listener.videoPath);
        // The name is TXUGC_ followed by 8 and 6 digits; the cover keeps the same stem with .jpg.
        assertTrue(video.getName().matches("TXUGC_\\d{8}_\\d{6}\\.mp4"));
        assertEquals(video.getName().replace(".mp4", ".jpg"), new File(listener.coverPath).getName());
        assertTrue(video.length() > 0);
        assertTrue(new File(listener.coverPath).length() > 0);
        assertFalse(listener.progress.isEmpty());
        long last = 0;
        // Each progress report must be at least 200 ms past the one before.
        for (long ms : listener.progress) {
            assertTrue(ms >= last + 200);
            last = ms;
        }
        assertTrue(last < 2000);
    }

    @Test
    public void cancelLeavesNoFileAndNoCallback() throws Exception {
        Listener listener = new Listener();
        UgcRecorder recorder = new UgcRecorder(RuntimeEnvironment.getApplication());
        recorder.setRecordListener(listener);
        recorder.startRecord();
        drain(recorder);
        // Lets data reach the file, so that cancel has something to remove.
        Thread.sleep(400);
        assertTrue(new File(recorder.videoPath).length() > 0);
        recorder.cancel();
        drain(recorder);
        assertFalse(new File(recorder.videoPath).exists());
        assertFalse(new File(recorder.thumbnailPath).exists());
        // The latch is still at 1, so cancel gave no completion callback.
        assertEquals(1, listener.done.getCount());
    }

    @Test
    public void micAnnouncesAacTrackAndSendsFrames() throws Exception {
        final List<MediaFormat> formats = new CopyOnWriteArrayList<>();
        final CountDownLatch samples = new CountDownLatch(3);
        MicRecorder mic = new MicRecorder(RuntimeEnvironment.getApplication(), new CaptureBase.CaptureListener() {
            @Override
            public void runOnRecordThread(Runnable run) {
                // Runs posted work inline on the calling thread, so MicRecorder is tested without
                // a pipeline or record thread.
                run.run();
            }

            @Override
            public void onFormatChanged(int trackIndex, MediaFormat format) {
                // Audio is announced as track 1; the pause test below uses track 0 for video.
                assertEquals(1, trackIndex);
                formats.add(format);
            }

            @Override
            public void onSampleAvailable(int trackIndex, ByteBuffer buffer, MediaCodec.BufferInfo info) {
                if (trackIndex == 1 && info.size > 0) {
                    samples.countDown();
                }
            }
        });
        mic.startMic();
        mic.start();
        // Three nonempty audio samples within 5 s show that the encoder is producing frames.
        assertTrue(samples.await(5, TimeUnit.SECONDS));
        mic.stopMic();
        mic.stop();

        MediaFormat format = formats.get(0);
        assertEquals("audio/mp4a-latm", format.getString(MediaFormat.KEY_MIME));
        assertEquals(48000, format.getInteger(MediaFormat.KEY_SAMPLE_RATE));
        assertEquals(1, format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
        ByteBuffer csd = format.getByteBuffer("csd-0");
        // Compares the first two bytes of the codec-specific data published with the format.
        assertArrayEquals(new byte[] {0x11, (byte) 0x88}, new byte[] {csd.get(0), csd.get(1)});
    }

    /** Hands one sample to the pipeline on its record thread, as a capture does, and waits for it. */
    static MediaCodec.BufferInfo feed(RecordPipeline pipeline, final int track, int flags) throws InterruptedException {
        final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Offset 0, size 4, timestamp -1 as a marker: the pipeline writes a real timestamp into
        // info when it writes the sample, so -1 afterwards means the sample was dropped.
        info.set(0, 4, -1, flags);
        // Posted to the record thread, where the pipeline takes samples; drain then waits for it
        // to run.
        pipeline.runOnRecordThread(() -> pipeline.onSampleAvailable(track, ByteBuffer.wrap(new byte[4]), info));
        drain(pipeline);
        return info;
    }

    @Test
    public void pauseGapIsCutAndWritingResumesAtKeyFrame() throws Exception {
        RecordPipeline pipeline = new RecordPipeline(RuntimeEnvironment.getApplication());
        // Sets up the output paths and start time directly, without starting any capture.
        RecordPipeline.createOutputPaths(pipeline);
        pipeline.startTimeUs = System.nanoTime() / 1000;
        // Track 0 is video and track 1 is audio; both formats are given before any sample.
        pipeline.onFormatChanged(0, MediaFormat.createVideoFormat("video/avc", 540, 960));
        pipeline.onFormatChanged(1, MediaFormat.createAudioFormat("audio/mp4a-latm", 48000, 1));
        MediaCodec.BufferInfo before = feed(pipeline, 0, MediaCodec.BUFFER_FLAG_KEY_FRAME);
        // A 700 ms real-time pause between pause() and resume().
        pipeline.pause();
        Thread.sleep(700);
        pipeline.resume();
        // Until a key frame, nothing is written (the timestamp is left unset).
        assertEquals(-1, feed(pipeline, 1, 0).presentationTimeUs);
        assertEquals(-1, feed(pipeline, 0, 0).presentationTimeUs);
        MediaCodec.BufferInfo key = feed(pipeline, 0, MediaCodec.BUFFER_FLAG_KEY_FRAME);
        MediaCodec.BufferInfo after = feed(pipeline, 1, 0);

        long step = key.presentationTimeUs - before.presentationTimeUs;
        // The key frame must follow the earlier one by less than 400 ms, so most of the 700 ms
        // pause was cut from the timeline.
        assertTrue("700 ms pause left in: " + step, step >= 0 && step < 400000);
        assertTrue(after.presentationTimeUs >= key.presentationTimeUs);
        pipeline.stop(false);
        drain(pipeline);
        // 12 bytes = three 4-byte samples written (the first key frame, the resuming key frame and
        // the audio after it); the two samples sent before the key frame were dropped.
        assertEquals(12, new File(pipeline.videoPath).length());
    }

    @Test
    public void backgroundMusicIsMixedAtItsVolumes() throws Exception {
        // 300 ms of music at 48 kHz mono, every sample 1000
        File wav = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bgm.wav");
        // A 44-byte header followed by 28800 data bytes: 28800 / 2 bytes per sample = 14400
        // samples, and 14400 / 48000 Hz = 300 ms.
        ByteBuffer b = ByteBuffer.allocate(44 + 28800).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.putInt(0x46464952).putInt(36 + 28800).putInt(0x45564157).putInt(0x20746d66).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(48000).putInt(96000).putShort((short) 2).putShort((short) 16)
                .putInt(0x61746164).putInt(28800);
        while (b.hasRemaining()) {
            b.putShort((short) 1000);
        }
        java.nio.file.Files.write(wav.toPath(), b.array());

        final List<Short> mixed = new CopyOnWriteArrayList<>();
        final CountDownLatch complete = new CountDownLatch(1);
        final List<Long> bgmProgress = new CopyOnWriteArrayList<>();
        MicRecorder mic = new MicRecorder(RuntimeEnvironment.getApplication(), new CaptureBase.CaptureListener() {
            @Override
            public void runOnRecordThread(Runnable run) {
                run.run();
            }

            @Override
            public void onFormatChanged(int trackIndex, MediaFormat format) {
            }

            @Override
            public void onSampleAvailable(int trackIndex, ByteBuffer buffer, MediaCodec.BufferInfo info) {
                // Reads one little-endian 16-bit value from the middle of each buffer. & ~1 rounds
                // the byte offset down to even so it falls on a sample boundary; for example, size
                // 2050 gives offset 1024.
                mixed.add(buffer.order(java.nio.ByteOrder.LITTLE_ENDIAN).getShort(info.size / 2 & ~1));
            }
        });
        mic.setBGMNotify(new com.tencent.rtmp.ugc.TXRecordCommon.ITXBGMNotify() {
            @Override
            public void onBGMStart() {
            }

            @Override
            public void onBGMProgress(long progressMs, long durationMs) {
                bgmProgress.add(durationMs);
            }

            @Override
            public void onBGMComplete(int err) {
                complete.countDown();
            }
        });
        mic.startMic();
        mic.start();
        // getMusicDuration reports 0 before playback starts and again after it ends.
        assertEquals(0, mic.getMusicDuration(wav.getPath()));
        assertTrue(mic.playBGM(wav.getPath()));
        mic.setMicVolume(0f);
        // With the mic muted and the music at half volume, each music sample of 1000 should appear
        // as 500.
        mic.setBGMVolume(0.5f);
        assertEquals(300, mic.getMusicDuration(wav.getPath()));
        assertTrue(complete.await(5, TimeUnit.SECONDS));
        assertTrue(mixed.contains((short) 500));
        // The first progress report carries the 300 ms duration.
        assertEquals(Long.valueOf(300), bgmProgress.get(0));
        // stopBGM returns false once the music has already completed.
        assertFalse(mic.stopBGM());
        assertEquals(0, mic.getMusicDuration(wav.getPath()));
        mic.stopMic();
        mic.stop();
    }
}
