package com.seltalix.android.ui.bu;

import static com.seltalix.android.AppTestSupport.waitFor;
import static com.seltalix.android.ui.bu.BUObtainFragmentTest.openTab;
import static com.seltalix.android.ui.newmain.bumian.BUCheckActivityTest.openCheckPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.seltalix.android.R;
import com.seltalix.android.ui.home.MainActivity;
import com.seltalix.android.ui.newmain.bumian.BUCheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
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
