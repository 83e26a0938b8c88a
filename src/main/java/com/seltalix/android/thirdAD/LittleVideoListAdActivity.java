/*
 * Hosts a DrawVideoFragment of short videos and fills a circular progress ring while they play,
 * completing task 22 when progress reaches 100. init sets the layout, puts the fragment into
 * short_content and attaches a listener; each onVideoPlay restarts a 9-second countdown with
 * one-second ticks through setProgress. The first counted tick of each countdown is skipped
 * through isTimeStart, later ticks add 10 and animate the ring, and isComplete stops further
 * counting. Leaving early by back key or back button asks for confirmation, while after completion
 * the activity simply finishes.
 */
package com.seltalix.android.thirdAD;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DrawVideoFragment;
import com.seltalix.android.R;
import com.seltalix.android.common.utils.DialogUtil;
import com.seltalix.android.ui.BaseActivity;
import com.seltalix.android.ui.newmain.widget.CirclePercentProgressView;
import com.socks.library.KLog;

import java.util.HashMap;

/**
 * 抖音短视频
 */
public class LittleVideoListAdActivity extends BaseActivity implements View.OnClickListener {

    Fragment fragment;
    FragmentManager manager;

    private CirclePercentProgressView mCirclePercentProgressView;
    private ObjectAnimator animator;

    /**
     * Accumulates across every video played and is never reset, so progress carries over when the
     * user swipes to the next video.
     */
    private int lastProgress = 0;   //单次进度
    Dialog exitDialog;
    CountDownTimerUtil mCountDownTimerUtils;    //倒计时工具
    private boolean isComplete = false;
    /**
     * True means the next counted tick is the first of a new countdown and only clears this flag.
     */
    private boolean isTimeStart = true;

    /**
     * Maps a video id to the time value last reported by a tick flagged notTiming.
     */
    private HashMap<String, Long> readyPlayVideoList = new HashMap<>();      //带切换的video
    private String currentVideoId;

    public static void start(Context context) {
        Intent intent = new Intent(context, LittleVideoListAdActivity.class);
        context.startActivity(intent);

    }

    @Override
    public void init() {
        super.init();
        manager = getSupportFragmentManager();
        setContentView(R.layout.activity_little_video_list);
        ((TextView) findViewById(R.id.title)).setText("短视频");
        findViewById(R.id.back).setOnClickListener(this);
        mCirclePercentProgressView = (CirclePercentProgressView) findViewById(R.id.circle_percent_progress);
        // The fragment must exist before the replace transaction and before setListener casts it.
        douyinLittleVideoListInit();

        // commitAllowingStateLoss commits even after the activity state is saved instead of
        // throwing.
        manager.beginTransaction().replace(R.id.short_content, fragment).commitAllowingStateLoss();

        mCirclePercentProgressView.setPercentage(0);
        setListener();
    }

    private void douyinLittleVideoListInit() {
        fragment = new DrawVideoFragment();
    }

    private void setListener() {
        ((DrawVideoFragment) fragment).setListener(new DrawVideoFragment.Listener() {
            @Override
            public void onVideoPlay(String videoId) {
                currentVideoId = videoId;
                setProgress(100, 10);
            }
        });
    }

    /**
     * Does nothing once complete; otherwise ends and cancels the running countdown so only one
     * timer ticks, then starts a new 9000 ms countdown with 1000 ms ticks.
     */
    private void setProgress(int totalProgress, int percentPer) {

        if (isComplete) {
            return;
        }
        isTimeStart = true;
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.onFinish();
            mCountDownTimerUtils.cancel();
        }

        mCountDownTimerUtils = new CountDownTimerUtil(9 * 1000, 1000);
        mCountDownTimerUtils.start();
        mCountDownTimerUtils.setmTimeClickListener(new CountDownTimerUtil.TimeClickListener() {
            @Override
            public void onTimeBack(long time, boolean notTiming) {
                if (!notTiming) {
                    if (!isTimeStart) {
                        // Each counted tick adds percentPer. The animation runs between both values
                        // scaled by totalProgress. For example, with lastProgress 20, percentPer 10
                        // and totalProgress 100, it animates from 20 to 30.
                        int currentProgress = lastProgress + percentPer;

                        KLog.d("-----一秒 进度" + currentVideoId + "  " + time);
                        float currentPercent = currentProgress * 100.0f / totalProgress;
                        animator = ObjectAnimator.ofFloat(mCirclePercentProgressView, "percentage", lastProgress * 100.0f / totalProgress, currentPercent);
                        animator.setDuration(1000);
                        animator.start();
                        lastProgress += percentPer;
                        // The check compares against 100, not totalProgress; with the 100 passed
                        // from onVideoPlay the two agree.
                        if (lastProgress >= 100) {
                            isComplete = true;
                            KLog.d("-----一秒一次  完成");
                            mCountDownTimerUtils.cancel();
                            mCountDownTimerUtils.onFinish();
                            // Runs once, because isComplete makes every later setProgress call
                            // return at once.
                            BUTaskUtils.completeTask(LittleVideoListAdActivity.this, 22, "", "");
                        }
                    } else {
                        KLog.d("-----一秒一次第一秒 不记时" + currentVideoId + "  " + time);
                        isTimeStart = false;
                    }

                } else {
                    KLog.d("-----一秒一次不记时" + currentVideoId + "  " + time);
                    readyPlayVideoList.put(currentVideoId, time);

                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the animation and timer so neither keeps updating the view after the activity is
        // destroyed.
        if (animator != null) {
            animator.cancel();
        }
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * The back key is consumed in both cases: a prompt while incomplete, a plain finish when
     * complete.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isComplete) {
                exitDialog();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back: {
                if (!isComplete) {
                    exitDialog();
                } else {
                    finish();
                }
                break;
            }
        }
    }

    /**
     * The left button forfeits the reward and finishes; the right button does nothing here, so the
     * task keeps running.
     */
    private void exitDialog() {
        exitDialog = DialogUtil.showPromptDialog(this, "提示", "任务即将完成 ", "放弃奖励", null, "继续任务", new DialogUtil.OnMenuClick() {
            @Override
            public void onLeftMenuClick() {
                finish();
            }

            @Override
            public void onCenterMenuClick() {
            }

            @Override
            public void onRightMenuClick() {

            }
        }, "");
    }

}
