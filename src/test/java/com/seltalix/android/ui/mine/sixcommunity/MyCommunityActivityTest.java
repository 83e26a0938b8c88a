/*
 * Checks that the community page, reached from the contacts page after logging in a fixed phone
 * number, shows invitees per degree and newcomers per day, and that it saves the connection chart
 * as a PNG. The expected counts are read back from private fields of the custom views through
 * reflection.
 */
package com.seltalix.android.ui.mine.sixcommunity;

import static com.seltalix.android.AppTestSupport.server;
import static com.seltalix.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import com.seltalix.android.AppTestSupport;
import com.seltalix.android.R;
import com.seltalix.android.common.widget.ConnectionView;
import com.seltalix.android.entity.ChildTreeCount;
import com.seltalix.android.entity.LastSevenTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyCommunityActivityTest {

    /**
     * Looks the field up only on the owner's runtime class, not on its superclasses. A missing
     * name throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void showsPeoplePerDegreeAndNewcomersPerDayAndSavesTheChart() throws Exception {
        server();
        AppTestSupport.login(RuntimeEnvironment.getApplication(), "13600000001");
        MyContactsActivity contacts = MyContactsActivityTest.openFromMain(MyContactsActivity.class, "我的人脉");
        contacts.findViewById(R.id.layout_community_friends).performClick();
        Intent next = shadowOf(contacts).getNextStartedActivity();
        MyCommunityActivity page = Robolectric.buildActivity(MyCommunityActivity.class, next).setup().get();
        LinearLayout circles = page.findViewById(R.id.community_circle_lay);
        LinearLayout histogram = page.findViewById(R.id.community_histogram_lay);
        // The test waits until each container holds the single view built from the loaded data.
        waitFor(() -> circles.getChildCount() == 1 && histogram.getChildCount() == 1);

        // Invited by the user: three people, then two, one, one, one, and two at the sixth degree.
        int[] degrees = {3, 2, 1, 1, 1, 2};
        ConnectionView chart = page.findViewById(R.id.community_connection);
        // numbers holds one count per degree, with index i holding degree i + 1.
        assertArrayEquals(degrees, (int[]) field(chart, "numbers"));
        List<ChildTreeCount> circleList = (List<ChildTreeCount>) field(circles.getChildAt(0), "list");
        int[] shown = new int[6];
        // Parent levels 1 to 6 map to indexes 0 to 5, so a level outside that range would throw.
        for (ChildTreeCount c : circleList) shown[c.getParentLevel() - 1] = c.getNumber();
        assertArrayEquals(degrees, shown);
        List<LastSevenTime> days = (List<LastSevenTime>) field(histogram.getChildAt(0), "list");
        int[] perDay = new int[days.size()];
        for (int i = 0; i < perDay.length; i++) perDay[i] = days.get(i).getPeopleNum();
        // One entry per day for seven days, in the order the list holds them.
        assertArrayEquals(new int[]{2, 1, 1, 1, 2, 1, 1}, perDay);

        // surfaceCreated is called with the chart's own holder before the listener's onClick runs,
        // which is what writes the image file.
        chart.surfaceCreated(chart.getHolder());
        chart.getLisenter().onClick();
        File saved = new File(page.getCacheDir(), "my_community.png");
        // The file is written after the click returns, so the test polls for it. A toast starting
        // "人脉图已保存" confirms the save, and a length above zero shows the file is not empty.
        waitFor(saved::isFile);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("人脉图已保存"));
        assertTrue(saved.length() > 0);
    }
}
