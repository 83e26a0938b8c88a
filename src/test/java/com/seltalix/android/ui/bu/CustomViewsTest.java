package com.seltalix.android.ui.bu;

import static com.seltalix.android.AppTestSupport.waitFor;
import static com.seltalix.android.ui.bu.BUObtainFragmentTest.openTab;
import static com.seltalix.android.ui.newmain.bumian.BUCheckActivityTest.openCheckPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.seltalix.android.R;
import com.seltalix.android.ui.home.MainActivity;
import com.seltalix.android.ui.newmain.bumian.BUCheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;


@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    private static void touch(View view, int action, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
    }

    @Test
    public void checkPageHeaderCollapsesOnAnUpwardDrag() {
        BUCheckActivity page = openCheckPage();
        waitFor(() -> ((ViewGroup) page.findViewById(R.id.widget_index_banner_point)).getChildCount() == 2);
        touch(page.findViewById(R.id.widget_index_banner_gallery), MotionEvent.ACTION_DOWN, 5);
        View layout = (View) page.findViewById(R.id.moving_coin).getParent();
        touch(layout, MotionEvent.ACTION_DOWN, 300);
        touch(layout, MotionEvent.ACTION_MOVE, 270);
        assertEquals(30, layout.getScrollY());
        // A downward drag with the list at its top brings the header back.
        touch(layout, MotionEvent.ACTION_MOVE, 290);
        assertEquals(10, layout.getScrollY());
    }

    @Test
    public void coinMovesToTheRightEdgeThenOnToAnother() {
        BUCheckActivity page = openCheckPage();
        waitFor(() -> ((ViewGroup) page.findViewById(R.id.widget_index_banner_point)).getChildCount() == 2);
        touch(page.findViewById(R.id.widget_index_banner_gallery), MotionEvent.ACTION_DOWN, 5);
        MovingButton area = page.findViewById(R.id.moving_coin);
        View coin = area.getChildAt(0);
        // The window gaining focus starts the coin; Robolectric gives no focus by itself.
        area.onWindowFocusChanged(true);
        // The first segment ends at the right edge (x = area width - coin width); the next leaves it.
        float right = area.getWidth() - coin.getWidth();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        boolean reached = false;
        for (int step = 0; step < 5000 && !(reached && coin.getTranslationX() < right); step++) {
            // Each animation frame moves the clock on by itself; the chain of segments never ends,
            // so the looper is run a task at a time.
            if (looper.isIdle()) ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            else looper.runOneTask();
            reached |= coin.getTranslationX() == right;
        }
        assertTrue(right > 0 && reached);
        assertTrue(coin.getTranslationX() < right);
    }

    /** A w x h area with a cw x ch coin as an activity's content, started by the window gaining focus. */
    private static MovingButton coinArea(int w, int h, int cw, int ch) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MovingButton area = new MovingButton(activity);
        area.addView(new View(activity), cw, ch);
        activity.setContentView(area, new ViewGroup.LayoutParams(w, h));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        area.onWindowFocusChanged(true);
        return area;
    }

    /** Runs the animation frames of the next ms of the clock (each frame also moves it on). */
    private static void frames(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + ms;
        for (int tasks = 0; SystemClock.uptimeMillis() < end && tasks < 100000; tasks++) {
            if (looper.isIdle()) ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            else looper.runOneTask();
        }
    }

    @Test
    public void coinStaysWithinTheEdgeLines() {
        // Within 40 s, 540x200 with a 60x56 coin meets the right edge line above the top one, and
        // 320x200 with a 32x30 coin reaches a corner.
        for (int[] s : new int[][]{{540, 200, 60, 56}, {320, 200, 32, 30}}) {
            MovingButton area = coinArea(s[0], s[1], s[2], s[3]);
            View coin = area.getChildAt(0);
            // The first segment runs from (0, 0) to the right edge line.
            frames((s[0] - s[2]) * 12);
            for (int t = 0; t < 40000; t += 16) {
                frames(16);
                float x = coin.getTranslationX(), y = coin.getTranslationY();
                assertTrue(t + ": " + x + ", " + y, x >= s[2] - 1 && x <= s[0] - s[2] + 1 && y >= s[3] - 1 && y <= s[1] - s[3] + 1);
            }
            // Detached, the coin stops, so no endless chain is left to later tests.
            ((ViewGroup) area.getParent()).removeView(area);
        }
    }

    @Test
    public void coinRunsOneChainAndStopsWhenDetached() {
        MovingButton area = coinArea(540, 200, 60, 56);
        View coin = area.getChildAt(0);
        frames(2000);
        float x = coin.getTranslationX();
        // Losing focus, as when a dialog opens, starts no second chain from (0, 0).
        area.onWindowFocusChanged(false);
        frames(100);
        assertTrue(coin.getTranslationX() > x);
        ((ViewGroup) area.getParent()).removeView(area);
        x = coin.getTranslationX();
        frames(3000);
        assertEquals(x, coin.getTranslationX(), 0);
    }

    @Test
    public void buSignTakesTheTiltBeforeItsImage() {
        MyImageView sign = new MyImageView(RuntimeEnvironment.getApplication(), null);
        // The sensor helper hands over a first value at once.
        new MySersor(RuntimeEnvironment.getApplication(), sign);
        sign.setImage(R.drawable.icon_bu_sign);
        sign.doRotate(1f);
        assertNotNull(sign.getDrawable());
    }

    @Test
    public void buSignSwingsWithTheTiltWithinTwentyDegrees() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadow.addSensor(accelerometer);
        MainActivity main = openTab("赚BU");
        MyImageView sign = main.findViewById(R.id.img_bu_sign);
        assertNotNull(sign.getDrawable());

        shadowOf(sign).clearWasInvalidated();
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{1f, 0, 9.7f}).build());
        assertTrue(shadowOf(sign).wasInvalidated());
        shadowOf(sign).clearWasInvalidated();
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{5f, 0, 8.4f}).build());
        assertFalse(shadowOf(sign).wasInvalidated());
    }
}
