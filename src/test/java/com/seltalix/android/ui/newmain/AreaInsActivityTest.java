/*
 * Tests the city picker that opens from the eat page of the Bao tab. Picking a city saves its id
 * and name, posts a refresh event on the Otto bus, closes the picker, and makes the eat list
 * reload for that city. A second test covers the status text shown when the city list request is
 * refused. The route it replaces is put back in a finally block.
 */
package com.seltalix.android.ui.newmain;

import static com.seltalix.android.AppTestSupport.routes;
import static com.seltalix.android.AppTestSupport.server;
import static com.seltalix.android.AppTestSupport.waitFor;
import static com.seltalix.android.ui.newmain.baopin.BaoFragmentTest.goods;
import static com.seltalix.android.ui.newmain.baopin.BaoFragmentTest.scrollTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.seltalix.android.R;
import com.seltalix.android.common.utils.BusProvider;
import com.seltalix.android.common.utils.SPUtils;
import com.seltalix.android.entity.NullEvent;
import com.seltalix.android.ui.group.GroupSearchInputActivity;
import com.seltalix.android.ui.home.MainActivity;
import com.seltalix.android.ui.newmain.baopin.BaoFragment;
import com.seltalix.android.ui.newmain.baopin.BaoFragment2;
import com.seltalix.android.ui.newmain.baopin.BaoFragmentTest;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AreaInsActivityTest {

    /**
     * Holds the names of the NullEvents delivered while this test object is registered on the bus.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(NullEvent event) {
        events.add(event.getName());
    }

    @Test
    public void areaButtonOpensTheCityPickerAndTheListsThenLoadForThePickedCity() {
        server();
        // The starting city id is 62, and for it the eat list loads six goods.
        SPUtils.saveToApp("city_id", "62");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        BaoFragment bao = BaoFragmentTest.openTab(main);
        Fragment eat = BaoFragmentTest.page(bao, BaoFragment2.class);
        RecyclerView eatList = eat.getView().findViewById(R.id.index_bottom_list);
        waitFor(() -> goods(eatList) == 6);
        // The top-left area line on the eat page starts AreaInsActivity from the main activity.
        eat.getView().findViewById(R.id.index_top_left_line).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AreaInsActivity.class.getName(), intent.getComponent().getClassName());

        AreaInsActivity area = Robolectric.buildActivity(AreaInsActivity.class, intent).setup().get();
        RecyclerView cities = area.findViewById(R.id.recycler_all);
        // The twelve cities are listed in the comment below.
        waitFor(() -> cities.getAdapter().getItemCount() == 12);
        // Idling the main looper for 2000 ms runs the posts that are delayed after loading, before
        // any rows are read.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        // Sorted by letter: C 成都 重庆 长沙, D 德阳, H 衡阳, L 乐山 泸州, M 绵阳, X 湘潭, Y 宜宾 岳阳, Z 株洲.
        scrollTo(cities, 0);
        // Only the first city of each letter group shows its letter. 重庆 is the second C city, and
        // 德阳 at position 3 starts D.
        assertEquals("C", text(cities, 0, R.id.city_letter));
        assertEquals("重庆市", text(cities, 1, R.id.city_name));
        assertEquals("D", text(cities, 3, R.id.city_letter));

        LinearLayoutManager manager = (LinearLayoutManager) cities.getLayoutManager();
        // A list only 150 px tall shows just the first rows, so a jump through the letter bar is
        // visible in the visible positions.
        cities.layout(0, 0, 720, 150);
        assertEquals(0, manager.findFirstVisibleItemPosition());
        android.view.View blade = area.findViewById(R.id.mLetterListView);
        blade.layout(0, 0, 40, 800);
        long t = SystemClock.uptimeMillis();
        // A touch at y 350 on the 800 px letter bar jumps the list. After it is measured and laid
        // out again, row 5, 乐山, the first L city, is the last visible row.
        blade.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 350, 0));
        cities.measure(0, 0);
        cities.layout(0, 0, 720, 150);
        assertEquals(5, manager.findLastVisibleItemPosition());
        assertEquals("L", text(cities, 5, R.id.city_letter));

        area.findViewById(R.id.yuyin).performClick();
        Intent voice = shadowOf(area).getNextStartedActivity();
        assertEquals(GroupSearchInputActivity.class.getName(), voice.getComponent().getClassName());
        // The voice button opens the search input page with value 2.
        assertEquals(2, voice.getIntExtra("value", 0));

        // The test is registered only around the click, so events records just what picking a city
        // posts.
        BusProvider.getBusInstance().register(this);
        scrollTo(cities, 0);
        // Position 2 is 长沙, the third C city. The click saves city id 75 and its name, posts
        // refresh_location_city, and finishes the picker.
        cities.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.city_name).performClick();
        BusProvider.getBusInstance().unregister(this);
        assertEquals("75", SPUtils.getFromApp("city_id", ""));
        assertEquals("长沙市", SPUtils.getFromApp("city_name", ""));
        assertEquals("[refresh_location_city]", events.toString());
        assertTrue(area.isFinishing());

        // The eat list reloads for the new city and drops from six goods to two.
        waitFor(() -> goods(eatList) == 2);
    }

    @Test
    public void aCityListThatCannotBeHadShowsWhyInPlaceOfLoading() throws Exception {
        Map<String, StubServer.Handler> routes = routes();
        StubServer.Handler cities = routes.get("area/list");
        try {
            for (String code : new String[]{"500", "404"}) {
                // Each pass builds a fresh handler. It captures that pass's code and fails with
                // it.
                routes.put("area/list", call -> {
                    throw new StubServer.Refusal(code, "down");
                });
                // Each pass starts a new picker that has no intent extras.
                android.view.ViewGroup status = Robolectric.setupActivity(AreaInsActivity.class).findViewById(R.id.status_parent);
                waitFor(() -> !"加载中...".equals(((TextView) status.getChildAt(0)).getText().toString()));
                // Code 404 maps to the network message and 500 to the maintenance message. Both
                // replace the "加载中..." text in the first child of the status view.
                assertEquals(code.equals("404") ? "网络不给力，请检查网络" : "系统维护中，请稍后再试",
                        ((TextView) status.getChildAt(0)).getText().toString());
            }
        } finally {
            routes.put("area/list", cities);
        }
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
     * scroll to the row first.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
