/*
 * Exercises the shared widgets directly under Robolectric on a 360×640 dp mdpi screen, where one
 * dp is one pixel, so the drag and drawing numbers are pixels. Each test builds its widget on a
 * bare Activity and drives it through public calls, or through raw touch events from touch. It
 * then checks counts, positions, adapters or what a draw printed.
 */
package com.seltalix.android.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltalix.android.R;
import com.seltalix.android.entity.home.BannerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class WidgetsTest {

    @Test
    public void countFollowsTheTextUpToItsLimit() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        CountEditView view = new CountEditView(activity, null);
        TextView count = view.findViewById(R.id.text_count);
        // The counter shows the characters left out of 30: an empty text gives 30/30, and the
        // 12-character text below gives 30 − 12 = 18/30.
        assertEquals("30/30", count.getText().toString());
        view.setEditText("十二个字的一句话写在这里");
        assertEquals("18/30", count.getText().toString());
        ((EditText) view.findViewById(R.id.text_edit)).setText("0123456789012345678901234567890123456789");
        // A 40-character text is cut to the 30-character limit, which leaves 0/30.
        assertEquals("0/30", count.getText().toString());
        assertEquals(30, view.getEditText().length());
    }

    @Test
    public void dragMovesTheViewWithinTheScreenAndATapStillClicks() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout root = new FrameLayout(activity);
        DragView drag = new DragView(activity, null);
        root.addView(drag, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        final boolean[] clicked = {false};
        // A click counts only if the view is not in a drag when the click runs.
        drag.setOnClickListener(v -> clicked[0] = !drag.isDrag());

        touch(drag, MotionEvent.ACTION_DOWN, 50, 50);
        // Moving the finger from (50,50) to (90,120) shifts the view by (40,70), so its top-left
        // goes from (0,0) to (40,70).
        touch(drag, MotionEvent.ACTION_MOVE, 90, 120);
        assertTrue(drag.isDrag());
        assertEquals(40, drag.getLeft());
        assertEquals(70, drag.getTop());
        // A far move is clamped to the screen: the right edge stops at 360 and the bottom at 640
        // minus the status bar height.
        touch(drag, MotionEvent.ACTION_MOVE, 5000, 5000);
        assertEquals(360, drag.getRight());
        assertEquals(640 - drag.getStatusBarHeight(), drag.getBottom());
        touch(drag, MotionEvent.ACTION_UP, 50, 50);

        touch(drag, MotionEvent.ACTION_DOWN, 50, 50);
        // A move of 2 by 3 pixels stays a tap. Idling lets any posted click run before the checks.
        touch(drag, MotionEvent.ACTION_UP, 52, 53);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drag.isDrag());
        assertTrue(clicked[0]);
    }

    @Test
    public void bannersStartEmptyOrAsAPlaceholderPage() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        MyPagerGalleryView gallery = new MyPagerGalleryView(activity);
        // An empty list gives no pages, and a null list with a placeholder view gives a single
        // page.
        gallery.start(activity, new ArrayList<>(), 0, null, 0, 0);
        assertEquals(0, gallery.getAdapter().getCount());
        gallery.start(activity, null, 0, null, 0, 0, new View(activity));
        assertEquals(1, gallery.getAdapter().getCount());

        MyPagerGalleryViewHasAd withAd = new MyPagerGalleryViewHasAd(activity);
        withAd.start(activity, new ArrayList<>(), 0, null, 0, 0, null);
        assertEquals(0, withAd.getAdapter().getCount());
        LinearLayout dots = new LinearLayout(activity);
        dots.setLayoutParams(new LinearLayout.LayoutParams(100, 20));
        withAd.start(activity, null, 0, dots, 0, 0, null);
        withAd.setAdView(new View(activity));
        // With an ad view set, the adapter reports Integer.MAX_VALUE pages; removing the ad with
        // no banners drops it to 1.
        assertEquals(Integer.MAX_VALUE, withAd.getAdapter().getCount());
        withAd.removeAdview();
        assertEquals(1, withAd.getAdapter().getCount());
    }

    @Test
    public void adPageIsTheOneRemovedAndBannersKeepTheirIndexes() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        MyPagerGalleryViewHasAd gallery = new MyPagerGalleryViewHasAd(activity);
        // removeAdview twice with two banners must leave the banners paging, and position 1 still
        // a banner view tagged default.
        gallery.start(activity, Arrays.asList(new BannerInfo(), new BannerInfo()), 0, null, 0, 0, new View(activity));
        gallery.removeAdview();
        gallery.removeAdview();
        Adapter pages = gallery.getAdapter();
        assertEquals(Integer.MAX_VALUE, pages.getCount());
        assertEquals("default", pages.getView(1, null, gallery).getTag());

        List<Integer> clicked = new ArrayList<>();
        gallery.setMyOnItemClickListener(clicked::add);
        gallery.setAdView(new View(activity)); // banner, ad, banner
        // Positions 0 to 2 are banner, ad, banner, so clicks report banner indexes 0 and 1 and the
        // ad reports nothing.
        for (int position = 0; position < 3; position++) {
            gallery.onItemSelected(gallery, null, position, position);
            gallery.onItemClick(gallery, null, position, position);
        }
        assertEquals(Arrays.asList(0, 1), clicked);
    }

    @Test
    public void eachProgressDialogKeepsItsOwnMessage() {
        CustomProgressDialog dialog = CustomProgressDialog.createDialog(Robolectric.setupActivity(Activity.class));
        CustomProgressDialog later = CustomProgressDialog.createDialog(Robolectric.setupActivity(Activity.class));
        // setMessage returns the same dialog and must not change the text of another dialog
        // created by the same factory.
        assertSame(dialog, dialog.setMessage("加载中"));
        assertEquals("加载中", ((TextView) dialog.findViewById(R.id.id_tv_loadingmsg)).getText().toString());
        assertFalse("加载中".contentEquals(((TextView) later.findViewById(R.id.id_tv_loadingmsg)).getText()));
    }

    @Test
    public void relationChartsDrawWithoutTheirSetup() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // An empty data list must draw without any further setup call.
        ConnectionHostogramView histogram = new ConnectionHostogramView(activity, new ArrayList<>(), 360, 0);
        histogram.layout(0, 0, 360, 640);
        histogram.draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));

        ConnectionView chart = new ConnectionView(activity); // its surface is never created
        chart.layout(0, 0, 360, 640);
        Bitmap[] picture = new Bitmap[1];
        // The callback must receive a bitmap during the idle. Anything printed to System.err
        // meanwhile is captured and must not mention an Exception.
        chart.getBitmap(bitmap -> picture[0] = bitmap);
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setErr(err);
        }
        assertNotNull(picture[0]);
        assertFalse(printed.toString(), printed.toString().contains("Exception")); // the whole chart was drawn
    }

    /**
     * Events go straight to onTouchEvent rather than through dispatch, all with one timestamp, and
     * each is recycled after use.
     */
    private static void touch(DragView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }
}
