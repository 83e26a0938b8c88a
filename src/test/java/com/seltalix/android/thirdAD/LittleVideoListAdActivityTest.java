/*
 * Follows a logged-in user through the short-video task page. The progress ring fills as countdown
 * seconds pass, and the task is reported to the server once at 100 %. Leaving early asks for
 * confirmation, and a second visit the same day is not credited again. It opens pages through
 * helpers of other test classes and reads AdApi.doneByPhone to count reports.
 */
package com.seltalix.android.thirdAD;

import static com.seltalix.android.AppTestSupport.login;
import static com.seltalix.android.AppTestSupport.server;
import static com.seltalix.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltalix.android.R;
import com.seltalix.android.ui.bu.BUObtainFragmentTest;
import com.seltalix.android.ui.mine.sixcommunity.MyContactsActivityTest;
import com.seltalix.android.ui.newmain.widget.CirclePercentProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.AdApi;

@RunWith(RobolectricTestRunner.class)
public class LittleVideoListAdActivityTest {

    @Test
    public void watchingFillsTheRingAndReportsTask22OnceThenBackLeavesWithoutAsking() throws Exception {
        server();
        login(RuntimeEnvironment.getApplication(), "13900000005");
        LittleVideoListAdActivity activity = MyContactsActivityTest.openFromMain(LittleVideoListAdActivity.class, "短视频任务");
        CirclePercentProgressView ring = activity.findViewById(R.id.circle_percent_progress);
        TextView video = (TextView) ((android.view.ViewGroup) activity.findViewById(R.id.short_content)).getChildAt(0);
        assertEquals(0f, ring.getPercentage(), 0f);

        // One video counts the seconds of its 9 s countdown after the first: 8 × 10 %.
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        // 12 s on the clock covers the whole 9 s countdown, so the ring stops at 80 until the next
        // video.
        assertEquals(80f, ring.getPercentage(), 0.01f);

        // Back before 100 % opens the confirm dialog; dialog_right keeps the user on the page.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("任务即将完成 ", ((TextView) ask.findViewById(R.id.dialog_msg)).getText().toString());
        ask.findViewById(R.id.dialog_right).performClick();
        assertFalse(activity.isFinishing());

        video.performClick(); // the next video: two more counted seconds complete the task
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(100f, ring.getPercentage(), 0.01f);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("任务完成"));

        // A third video after completion must not report again: task:22 appears exactly once in
        // this phone's done list.
        video.performClick();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        List<String> done = AdApi.doneByPhone.get("13900000005");
        assertEquals(1, Collections.frequency(done, "task:22"));

        // With the task done, back leaves at once without the dialog.
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());

        // Watched again on a reopened page the same day, the task is not credited again; "我的BU" holds its 5 BU.
        LittleVideoListAdActivity again = MyContactsActivityTest.openFromMain(LittleVideoListAdActivity.class, "短视频任务");
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        ((ViewGroup) again.findViewById(R.id.short_content)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        waitFor(() -> "奖励已领取".equals(ShadowToast.getTextOfLatestToast()));
        // 105 is the account's 100 BU plus the 5 this task earned once, not twice.
        TextView bu = BUObtainFragmentTest.openTab("BU任务").findViewById(R.id.bu_text);
        waitFor(() -> {
            // Each round advances 100 ms so the tab's request and its reply handling get to run.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return "105".equals(bu.getText().toString());
        });
    }
}
