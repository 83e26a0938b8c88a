/*
 * Tests the page behind the main page's "BU免费兑" entry. The page has a timed banner with dots, a
 * row of slots, a grid and a paged list, and banner taps lead to different pages. openCheckPage
 * runs Robolectric's clock on a background thread only while the activity is being set up. After
 * that, each test moves the clock itself so that the banner's timer and scroll can run. touch and
 * openedUrl are small helpers for gestures on a view and for reading the URL extra of the next
 * page started.
 */
package com.seltalix.android.ui.newmain.bumian;

import static com.seltalix.android.AppTestSupport.server;
import static com.seltalix.android.AppTestSupport.tapEntry;
import static com.seltalix.android.AppTestSupport.waitFor;
import static com.seltalix.android.ui.bu.BUObtainFragmentTest.openTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltalix.android.AppTestSupport;
import com.seltalix.android.R;
import com.seltalix.android.common.utils.ToolUtlis;
import com.seltalix.android.common.widget.MyPagerGalleryView;
import com.seltalix.android.ui.home.MainActivity;
import com.seltalix.android.ui.https.Urls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BUCheckActivityTest {

    /**
     * The page as the main page's entry "BU免费兑" opens it. While it is set up the clock runs, as on a
     * phone: the banner's timer runs in real time, and a step of the banner that falls in the set-up
     * would otherwise scroll forever at a clock that stands still.
     */
    public static BUCheckActivity openCheckPage() {
        MainActivity main = openTab("全部");
        tapEntry(main, "BU免费兑");
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Each real 10 ms sleep moves the shadow clock on by 10 ms. The loop ends only when the
        // thread is interrupted.
        Thread clock = new Thread(() -> {
            try {
                while (true) {
                    Thread.sleep(10);
                    ShadowSystemClock.advanceBy(Duration.ofMillis(10));
                }
            } catch (InterruptedException e) {
                // set-up is over
            }
        });
        clock.start();
        try {
            return Robolectric.buildActivity(BUCheckActivity.class, intent).setup().get();
        } finally {
            // Interrupting in finally stops the clock thread whether setup returned or threw. From
            // this point the tests drive the clock by hand.
            clock.interrupt();
        }
    }

    private static void touch(View view, int action) {
        // Both event times are zero and the point (5, 5) lies inside the view, which is all these
        // gestures need.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
    }

    private static String openedUrl(Activity page) {
        // The URL is read from the extra named by ToolUtlis.URL on the next activity the page
        // started.
        return shadowOf(page).getNextStartedActivity().getStringExtra(ToolUtlis.URL);
    }

    @Test
    public void showsBannerAndSlotsPagedAndOpensTheirPages() throws Exception {
        BUCheckActivity page = openCheckPage();
        MyPagerGalleryView gallery = page.findViewById(R.id.widget_index_banner_gallery);
        LinearLayout dots = page.findViewById(R.id.widget_index_banner_point);
        RecyclerView row = page.findViewById(R.id.recyclerView_task);
        GridView grid = page.findViewById(R.id.tags_for_add_gridView2);
        RecyclerView list = page.findViewById(R.id.index_bottom_list);
        // The banner is held with a down touch while the data loads. Its position is read before
        // the release, so the single step waited for below starts from first.
        touch(gallery, MotionEvent.ACTION_DOWN);
        waitFor(() -> dots.getChildCount() == 2 && row.getAdapter().getItemCount() == 4 && grid.getCount() == 4
                && list.getAdapter().getItemCount() > 20);
        // The list's row count after its first page, used to check that the next page adds exactly
        // 4 rows.
        int page1 = list.getAdapter().getItemCount();
        int first = gallery.getSelectedItemPosition();
        touch(gallery, MotionEvent.ACTION_UP);
        // The banner's timer moves it on after 2.5 s; its scroll runs as the clock moves, a task at a time.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The wait has a real-time deadline of 10 s. Each round moves the clock 20 ms and runs at
        // most one main-looper task, so the banner's scroll advances in steps until it rests one
        // position past first.
        for (long end = System.currentTimeMillis() + 10000; gallery.getSelectedItemPosition() != first + 1; Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("banner did not move on");
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            if (!looper.isIdle()) looper.runOneTask();
        }
        // After one step, the second dot is the one drawn from the focused drawable.
        assertEquals(R.drawable.dot_focused, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        // A new hold, then one second of clock and an idle looper, lets pending banner work finish
        // while the banner stays where it is.
        touch(gallery, MotionEvent.ACTION_DOWN);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ShadowLooper.idleMainLooper();

        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        // Reporting the idle state at the end of the list triggers the next page, which brings
        // page1 + 4 rows.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> list.getAdapter().getItemCount() == page1 + 4);

        ShadowLooper.idleMainLooper();
        row.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first slot opens its goods page, whose URL is built on the server's base URL and
        // carries the slot's id.
        assertEquals(server().baseUrl() + "web/bu/good.html?id=1121", openedUrl(page));

        gallery.performItemClick(gallery.getSelectedView(), gallery.getSelectedItemPosition(), 0);
        // In this test, a banner tap shows the message dialog instead of opening a page.
        assertEquals("该特权仅对活力会员开放", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        // The dialog's right button opens the members page under Urls.ILIFE.
        assertEquals(Urls.ILIFE + "/#/dynamic_members", openedUrl(page));
    }

    @Test
    public void memberBannerTapOpensRecharge() throws Exception {
        // Logging in with this number before the page opens changes what the banner tap does.
        AppTestSupport.login(RuntimeEnvironment.getApplication(), "13800000001");
        BUCheckActivity page = openCheckPage();
        LinearLayout dots = page.findViewById(R.id.widget_index_banner_point);
        waitFor(() -> dots.getChildCount() == 2);
        MyPagerGalleryView gallery = page.findViewById(R.id.widget_index_banner_gallery);
        // Stopping the timer keeps the banner from moving between reading the selected item and
        // clicking it.
        gallery.stopTimer();
        gallery.performItemClick(gallery.getSelectedView(), gallery.getSelectedItemPosition(), 0);
        assertEquals(Urls.ILIFE + "/#/recharge_area", openedUrl(page));
    }
}
