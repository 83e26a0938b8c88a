/*
 * Checks the first-run guide: it has four pages, and its start button clears isFirstIn in the
 * first_pref preferences, opens MainActivity and finishes the guide.
 */
package com.seltalix.android.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.seltalix.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryGuideActivityTest {

    @Test
    public void fourPagesAndStartMarksGuideSeenAndOpensMain() {
        GalleryGuideActivity activity = Robolectric.setupActivity(GalleryGuideActivity.class);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        // Moves to the last page, index 3 of 4, before clicking start.
        pager.setCurrentItem(3);
        activity.findViewById(R.id.gallery_start).performClick();
        assertFalse(activity.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
