package com.seltalix.android.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seltalix.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class WidgetsTest {

    @Test
    public void countFollowsTheTextUpToItsLimit() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        CountEditView view = new CountEditView(activity, null);
        TextView count = view.findViewById(R.id.text_count);
        assertEquals("30/30", count.getText().toString());
        view.setEditText("十二个字的一句话写在这里");
        assertEquals("18/30", count.getText().toString());
        ((EditText) view.findViewById(R.id.text_edit)).setText("0123456789012345678901234567890123456789");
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
        drag.setOnClickListener(v -> clicked[0] = !drag.isDrag());

        touch(drag, MotionEvent.ACTION_DOWN, 50, 50);
        touch(drag, MotionEvent.ACTION_MOVE, 90, 120);
        assertTrue(drag.isDrag());
        assertEquals(40, drag.getLeft());
        assertEquals(70, drag.getTop());
        touch(drag, MotionEvent.ACTION_MOVE, 5000, 5000);
        assertEquals(360, drag.getRight());
        assertEquals(640 - drag.getStatusBarHeight(), drag.getBottom());
        touch(drag, MotionEvent.ACTION_UP, 50, 50);

        touch(drag, MotionEvent.ACTION_DOWN, 50, 50);
        touch(drag, MotionEvent.ACTION_UP, 52, 53);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drag.isDrag());
        assertTrue(clicked[0]);
    }

    private static void touch(DragView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }
}
