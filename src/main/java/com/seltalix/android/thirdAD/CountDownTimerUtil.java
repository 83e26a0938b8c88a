package com.seltalix.android.thirdAD;

import android.os.CountDownTimer;

/**
 * A countdown that reports each tick to its listener as counting time, and its end (or an
 * early onFinish call) with the time left as no longer counting.
 */
public class CountDownTimerUtil extends CountDownTimer {

    private TimeClickListener mTimeClickListener;
    private long millisLeft;

    public interface TimeClickListener {
        void onTimeBack(long time, boolean notTiming);
    }

    public CountDownTimerUtil(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        millisLeft = millisInFuture;
    }

    public void setmTimeClickListener(TimeClickListener listener) {
        mTimeClickListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        millisLeft = millisUntilFinished;
        if (mTimeClickListener != null) {
            mTimeClickListener.onTimeBack(millisUntilFinished, false);
        }
    }

    @Override
    public void onFinish() {
        if (mTimeClickListener != null) {
            mTimeClickListener.onTimeBack(millisLeft, true);
        }
    }
}
