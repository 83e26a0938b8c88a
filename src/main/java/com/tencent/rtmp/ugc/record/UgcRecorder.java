package com.tencent.rtmp.ugc.record;

import android.content.Context;

/**
 * The short-video recorder: the microphone (track 1) and the camera (track 0) feed the pipeline,
 * which writes TXUGC_<time>.mp4 and its cover. Pause and resume stop and restart both captures.
 */
public class UgcRecorder extends RecordPipeline {
    final MicRecorder micRecorder;
    final CaptureBase cameraCapture;

    public UgcRecorder(Context context) {
        super(context);
        this.micRecorder = new MicRecorder(this.context, this);
        this.cameraCapture = new CameraCapture(this.context, this);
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
        return this.micRecorder;
    }

    /**
     * The file is opened on the record thread once the captures announce their tracks.
     */
    public void startRecord() {
        this.micRecorder.startMic();
        postTask(new DauReportTask(this));
    }

    @Override
    public void pause() {
        this.micRecorder.stop();
        this.cameraCapture.stop();
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
        this.micRecorder.resume();
        this.cameraCapture.resume();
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
        this.micRecorder.stop();
        this.micRecorder.stopMic();
        this.cameraCapture.release();
    }
}
