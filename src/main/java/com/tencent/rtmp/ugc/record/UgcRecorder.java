package com.tencent.rtmp.ugc.record;

import android.content.Context;

/**
 * The short-video recorder: the microphone (track 1) and the camera (track 0) feed the pipeline,
 * which writes TXUGC_<time>.mp4 and its cover. Pause and resume stop and restart both captures.
 */
public class UgcRecorder extends RecordPipeline {
    final MicRecorder captureBase;
    final CaptureBase captureThread;

    public UgcRecorder(Context context) {
        super(context);
        this.captureBase = new MicRecorder(this.context, this);
        this.captureThread = new CameraCapture(this.context, this);
    }

    static void resetState(UgcRecorder recorder) {
        recorder.pauseEnabled = false;
        recorder.pauseStartUs = 0L;
    }

    static void resetTimestamps(UgcRecorder recorder) {
        recorder.startTimeUs = System.nanoTime() / 1000;
        resetPauseInterval(recorder);
    }

    /**
     * The microphone, for background music and volumes.
     */
    public MicRecorder getMicRecorder() {
        return this.captureBase;
    }

    /**
     * The file is opened on the record thread once the captures announce their tracks.
     */
    public void startRecord() {
        this.captureBase.startMic();
        postTask(new DauReportTask(this));
    }

    @Override
    public void pause() {
        this.captureBase.stop();
        this.captureThread.stop();
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
        this.captureBase.resume();
        this.captureThread.resume();
    }

    @Override
    public void stop(boolean isStop) {
        releaseCapture();
        super.stop(isStop);
    }

    @Override
    public void cancel() {
        releaseCapture();
        super.cancel();
    }

    private void releaseCapture() {
        this.captureBase.stop();
        this.captureBase.stopMic();
        this.captureThread.release();
    }
}
