/*
 * Writes encoded capture samples into an MP4 file and produces a JPEG thumbnail when recording
 * ends. Control calls and format changes are posted as tasks to one HandlerThread, which runs them
 * in posting order, while onSampleAvailable writes straight into the muxer on whatever thread
 * delivers the sample. Each sample is restamped from the wall clock minus the start time and the
 * accumulated pause time, and progress is reported every 200 ms of track 0. Output paths must be
 * created before beginMuxing, and finishRecord stops the muxer before reading the file back.
 */
package com.tencent.rtmp.ugc.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.rtmp.TXLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordPipeline implements CaptureBase.CaptureListener {
    protected RecordListener recordListener;
    protected Muxer muxer = null;
    private HandlerThread recordThread = null;
    /**
     * All posted work runs on UGCRecordThread through this handler, in posting order.
     */
    protected Handler handler = null;
    protected long lastProgressUs = 0L;
    protected String videoPath = null;
    protected Context context;
    /**
     * startTimeUs and pauseStartUs must be on the System.nanoTime()/1000 clock, since
     * onSampleAvailable subtracts them from it.
     */
    protected long startTimeUs = 0L;
    long pauseStartUs;
    boolean pauseEnabled;
    long pauseIntervalUs;
    boolean resumeKeyFrameSeen;
    long lastTimestampUs;
    String thumbnailPath = null;

    /**
     * Static helpers that reset a field and return the value they stored.
     */
    static long resetPauseInterval(RecordPipeline pipeline) {
        pipeline.pauseIntervalUs = 0L;
        return 0L;
    }

    static boolean resetPauseFlags(RecordPipeline pipeline) {
        pipeline.resumeKeyFrameSeen = false;
        return false;
    }

    public RecordPipeline(Context context) {
        // Only the application context is kept; it supplies the output directories and the DAU
        // report context.
        this.context = context.getApplicationContext();
        this.recordThread = new HandlerThread("UGCRecordThread");
        this.recordThread.start();
        this.handler = new Handler(this.recordThread.getLooper());
    }

    /**
     * The control methods only post their task; the work happens later on the record thread, after
     * any earlier posted tasks.
     */
    public void pause() {
        postTask(new PauseTask(this));
    }

    public void stop(boolean isStop) {
        postTask(new StopTask(this, isStop));
    }

    public void resume() {
        postTask(new ResumeTask(this));
    }

    public void cancel() {
        postTask(new CancelTask(this));
    }

    public final void setRecordListener(RecordListener listener) {
        postTask(new SetListenerTask(this, listener));
    }

    @Override
    public final void runOnRecordThread(Runnable run) {
        postTask(run);
    }

    @Override
    public final void onFormatChanged(int trackIndex, MediaFormat format) {
        postTask(new AddTrackTask(this, trackIndex, format));
    }

    @Override
    public void onSampleAvailable(int trackIndex, ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        try {
            boolean success = false;
            if (this.muxer != null) {
                // While pauseEnabled is set and no key frame has been seen since the pause, any
                // sample without the key-frame flag is dropped, whatever its track, so zero-flag
                // audio buffers are dropped as well.
                if (this.pauseEnabled && !this.resumeKeyFrameSeen) {
                    // after a pause, wait for a key frame before writing again
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
                        this.resumeKeyFrameSeen = true;
                        // The whole pause, from pauseStartUs up to this key frame, is added once
                        // per resume.
                        this.pauseIntervalUs += (System.nanoTime() / 1000 - this.pauseStartUs);
                        TXLog.d("TXUGCRecord", "interval:" + String.valueOf(System.nanoTime() / 1000 - this.pauseStartUs) + ",mPauseInterval=" + this.pauseIntervalUs);
                    } else {
                        return;
                    }
                }
                // The encoder's own timestamp is replaced. Example: start at 1,000,000 µs, pause
                // at 3,000,000 and key frame at 5,500,000 give an interval of 2,500,000 and a
                // timestamp of 2,000,000, just where the pause began.
                bufferInfo.presentationTimeUs = (System.nanoTime() / 1000) - this.startTimeUs - this.pauseIntervalUs;
                success = this.muxer.writeSample(new Muxer.EncodedSample(trackIndex, byteBuffer, bufferInfo));
            }
            // Only successful writes on track 0 report progress, at most once per 200,000 µs: with
            // the last report at 0, a sample at 150,000 stays silent and one at 210,000 reports
            // 210 ms and becomes the new mark.
            if (success && this.recordListener != null && trackIndex == 0 && bufferInfo.presentationTimeUs >= this.lastProgressUs + 200000L) {
                this.lastProgressUs = bufferInfo.presentationTimeUs;
                this.recordListener.onProgress(bufferInfo.presentationTimeUs / 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            if (this.recordThread != null) {
                // Quits the record thread when the pipeline is garbage-collected; quitSafely still
                // runs messages already due but drops delayed ones.
                this.recordThread.quitSafely();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.finalize();
        }
    }

    protected final void postTask(Runnable runnable) {
        try {
            // With no handler the task is silently dropped.
            if (this.handler != null) {
                this.handler.post(runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void startMuxer() {
        try {
            // An existing muxer is reused; a new one needs videoPath to have been set by
            // createOutputPaths.
            if (this.muxer == null) {
                this.muxer = new Muxer(this.videoPath, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TXLog.e("TXUGCRecord", "record: start muxier error");
        }
    }

    protected final void finishRecord(boolean isFinished) {
        // The muxer is stopped before the file is read, so the retriever sees the finished file.
        if (this.muxer != null) {
            this.muxer.stop();
            this.muxer = null;
        }
        try {
            File file = new File(this.videoPath);
            if (!file.exists()) {
                TXLog.w("TXUGCRecord", "record: video file is not exists when record finish");
            } else {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(this.videoPath);
                // With no argument, getFrameAtTime returns a representative frame.
                Bitmap result = retriever.getFrameAtTime();
                retriever.release();
                // Any older thumbnail at the path is deleted before the JPEG is written at quality
                // 100, and the stream is closed even when compress fails.
                File thumbFile = new File(this.thumbnailPath);
                if (thumbFile.exists()) {
                    thumbFile.delete();
                }
                FileOutputStream fileOut = new FileOutputStream(thumbFile);
                try {
                    result.compress(Bitmap.CompressFormat.JPEG, 100, fileOut);
                    fileOut.flush();
                } finally {
                    fileOut.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is called only when isFinished is true: 0 if both the video and thumbnail
        // files exist, -1 otherwise, with both paths either way.
        if (isFinished && this.recordListener != null) {
            try {
                File videoFile = new File(this.videoPath);
                File thumbFile = new File(this.thumbnailPath);
                if (videoFile.exists() && thumbFile.exists()) {
                    this.recordListener.onRecordComplete(0, this.videoPath, this.thumbnailPath);
                } else {
                    this.recordListener.onRecordComplete(-1, this.videoPath, this.thumbnailPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected final void addMuxerTrack(int trackIndex, MediaFormat format) {
        try {
            // A missing muxer or a failure while adding the track is ignored.
            if (this.muxer != null) {
                this.muxer.addTrack(trackIndex, format);
            }
        } catch (Exception e) {
        }
    }

    static void createOutputPaths(RecordPipeline pipeline) {
        try {
            // current time truncated to whole seconds
            String seconds = String.valueOf(System.currentTimeMillis() / 1000L);
            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(Long.valueOf(seconds + "000").longValue()));
            String dir;
            // Internal file storage is used only when external storage is not mounted and is
            // removable; otherwise the app's external Movies directory is used.
            if (!"mounted".equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
                dir = pipeline.context.getFilesDir().getPath();
            } else {
                dir = pipeline.context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getPath();
            }
            // Video and thumbnail share the timestamp and differ only in extension; two calls
            // within the same second give the same names.
            String videoName = String.format("TXUGC_%s.mp4", timestamp);
            pipeline.videoPath = new File(dir, videoName).getAbsolutePath();
            String thumbName = String.format("TXUGC_%s.jpg", timestamp);
            pipeline.thumbnailPath = new File(dir, thumbName).getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void beginMuxing(RecordPipeline pipeline) {
        try {
            // If the muxer cannot be created it stays null, and the start call then throws into
            // the catch below.
            pipeline.startMuxer();
            pipeline.muxer.start();
            // Progress restarts from 0 for each new file.
            pipeline.lastProgressUs = 0L;
        } catch (Exception e) {
            e.printStackTrace();
            TXLog.e("TXUGCRecord", "record: start muxier error");
        }
    }

    /**
     * onProgress gets milliseconds; onRecordComplete gets 0 or -1 along with the video and
     * thumbnail paths.
     */
    public interface RecordListener {
        void onRecordComplete(int result, String recordFilePath, String coverPath);

        void onProgress(long current);
    }

    public static final class RecordParams {
        /**
         * Width and height default to -1 and the crop rectangle to zero size; the watermark alpha
         * defaults to 0.5.
         */
        public int videoWidth = -1;
        public int videoHeight = -1;
        public int cropX = 0;
        public int cropY = 0;
        public int cropWidth = 0;
        public int cropHeight = 0;
        public Bitmap watermark = null;
        public int watermarkX = 0;
        public int watermarkY = 0;
        public int watermarkWidth = 0;
        public int watermarkHeight = 0;
        public Bitmap backgroundBitmap = null;
        public float watermarkAlpha = 0.5f;
        public boolean enableAudio = true;
        public boolean enableMirror = false;
        public boolean enableStabilizer = true;
    }
}
