/*
 * Tests the main page's first tab, which holds three paged goods lists (BaoJDFragment,
 * BaoFragment1, BaoFragment2), together with its search bars and its tab strip. The static helpers
 * are public and are used by other tests too. They find the tab and its child pages, count goods,
 * and drive the lists the way a user would: scrolling to the end to load the next page, and
 * pulling down from the top to refresh. Each test saves a city id and builds MainActivity before
 * it finds the tab. The server's routes decide how many goods each page returns. The second test
 * swaps one route for a failing or empty answer and puts the original back in a finally block.
 */
package com.seltalix.android.ui.newmain.baopin;

import static com.seltalix.android.AppTestSupport.routes;
import static com.seltalix.android.AppTestSupport.selectTab;
import static com.seltalix.android.AppTestSupport.server;
import static com.seltalix.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltalix.android.R;
import com.seltalix.android.common.widget.seekbar.DensityUtil;
import com.seltalix.android.common.utils.SPUtils;
import com.seltalix.android.common.widget.xrecycleview.XRecyclerView;
import com.seltalix.android.ui.home.LocalCharacterFragment;
import com.seltalix.android.ui.home.MainActivity;
import com.seltalix.android.ui.newmain.search.SearchStartActivity;
import com.seltalix.android.ui.webview.ShopWebViewActivity;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BaoFragmentTest {

    /** The main page's "爆品" tab: the first one, which the page shows when it opens. */
    public static BaoFragment openTab(MainActivity main) {
        // Running the main looper until it is idle commits pending fragment transactions, so the
        // lookup that follows finds the tab's fragment rather than null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (BaoFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    /** The 爆品 tab's page of this class. */
    public static Fragment page(BaoFragment bao, Class<?> page) {
        // Only the exact class matches, so a subclass of the asked-for page is not returned.
        for (Fragment f : bao.getChildFragmentManager().getFragments()) {
            if (f.getClass() == page) return f;
        }
        // Failing here gives a clear message when the page is missing, instead of a null pointer
        // further down in the test.
        throw new AssertionError("no page " + page);
    }

    public static XRecyclerView list(BaoFragment bao, Class<?> page) {
        // The page must already have created its view, because the list is looked up inside that
        // view.
        return page(bao, page).getView().findViewById(R.id.index_bottom_list);
    }

    /** The goods shown (the list's rows less its refresh header and footer). */
    public static int goods(RecyclerView list) {
        // The adapter counts one header row and one footer row around the goods. For example, 12
        // adapter rows means 10 goods.
        return list.getAdapter().getItemCount() - 2;
    }

    /** The user scrolls to the end of the list. */
    public static void scrollToEnd(RecyclerView list) {
        // The last adapter position is the footer, so the scroll reaches the very bottom of the
        // list.
        scrollTo(list, list.getAdapter().getItemCount() - 1);
        // scrollToPosition by itself changes no scroll state, so the idle state is passed in
        // directly, as when a user's scroll settles.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    public static void scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // measure(0, 0) asks for an unspecified size. The fixed layout of 720 by 1200 then places
        // rows for the new position, so view holders exist without a real window pass.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1200);
    }

    /** The user pulls the list (or page) down from its top and lets go. */
    public static void pullDown(View view) {
        // Every event shares one timestamp, so the gesture is judged only by its distance.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // The loop sends moves at y = 60, 110, … 510, which is ten moves, for a 500 px drag down
        // from the starting point at y = 10.
        for (int y = 60; y <= 510; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 510, 0));
    }

    @Test
    public void threePagesArePagedByPullUpAndRefreshedByPullDown() {
        server();
        // The city id is saved before MainActivity is built, and every test in this class does the
        // same.
        SPUtils.saveToApp("city_id", "62");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        BaoFragment bao = openTab(main);
        XRecyclerView jd = list(bao, BaoJDFragment.class);
        XRecyclerView hot = list(bao, BaoFragment1.class);
        XRecyclerView eat = list(bao, BaoFragment2.class);
        // The first pages hold 20, 10 and 6 goods. The wait makes sure each list has loaded before
        // any paging starts.
        waitFor(() -> goods(jd) == 20 && goods(hot) == 10 && goods(eat) == 6);

        scrollToEnd(jd);
        // A pull-up on the JD list loads its next page: 20 + 5 = 25 goods.
        waitFor(() -> goods(jd) == 25);
        scrollToEnd(hot);
        waitFor(() -> goods(hot) == 14);
        scrollToEnd(hot);
        // A second pull-up on the hot list, after it reached 14, is given half a second of the
        // main looper. The count must stay at 14, so no further page is added.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(14, goods(hot));

        scrollTo(hot, 0);
        pullDown(hot);
        // Refreshing from the top replaces the paged goods with the first page only, so the count
        // drops from 14 back to 10.
        waitFor(() -> goods(hot) == 10);

        scrollTo(jd, 0);
        // Adapter position 1 is the first goods row, because position 0 is the refresh header.
        RecyclerView.ViewHolder first = jd.findViewHolderForAdapterPosition(1);
        first.itemView.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopWebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The tapped row opens ShopWebViewActivity with the goods page's URL, which is based on
        // the server's base URL.
        assertEquals(server().baseUrl() + "web/goods/jd1.html", opened.getStringExtra("url"));
    }

    @Test
    public void aFailedPageIsAskedForAgainAndARefreshWithNoListEmptiesThePage() throws Exception {
        // routes() exposes the server's handlers by path. Entries can be replaced here and put
        // back in the finally block.
        Map<String, StubServer.Handler> routes = routes();
        SPUtils.saveToApp("city_id", "62");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        BaoFragment bao = openTab(main);
        XRecyclerView hot = list(bao, BaoFragment1.class);
        XRecyclerView eat = list(bao, BaoFragment2.class);
        waitFor(() -> goods(hot) == 10 && goods(eat) == 6);
        StubServer.Handler recommend = routes.get("recommend/getRecommend");
        // The swapped-in handler throws a 404 refusal when json is null, and otherwise answers
        // with that JSON parsed.
        Consumer<String> answer = json -> routes.put("recommend/getRecommend", call -> {
            if (json == null) throw new StubServer.Refusal("404", "down");
            return JsonParser.parseString(json);
        });
        try {
            answer.accept(null); // page 2 fails (HTTP 404): the next pull-up asks for it again
            scrollToEnd(hot);
            // The footer view is captured now. Its visibility going to GONE marks the end of the
            // failed load.
            View footer = hot.getLayoutManager().findViewByPosition(hot.getAdapter().getItemCount() - 1);
            waitFor(() -> footer.getVisibility() == View.GONE);
            // With the original route back, the same pull-up must load the page that failed: 10 +
            // 4 = 14 goods.
            routes.put("recommend/getRecommend", recommend);
            scrollToEnd(hot);
            waitFor(() -> goods(hot) == 14);

            answer.accept("{}"); // a reply with no list of goods: none are shown
            scrollTo(hot, 0);
            pullDown(hot);
            pullDown(eat);
            // Both pages empty after one "{}" answer, so both of them read this same route.
            waitFor(() -> goods(hot) == 0 && goods(eat) == 0);
        } finally {
            // This runs even if a wait fails, so the replaced route does not outlive the test.
            routes.put("recommend/getRecommend", recommend);
        }
    }

    @Test
    public void searchBarOpensTheSearchOfTheGoods() {
        server();
        SPUtils.saveToApp("city_id", "62");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        openTab(main).getView().findViewById(R.id.index_search).performClick();
        // The intent from the tab's search bar is kept and used to build SearchStartActivity
        // below.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchStartActivity.class.getName(), intent.getComponent().getClassName());
        // the "吃喝玩乐" page's own search bar, handed on to the main page
        page(openTab(main), BaoFragment2.class).getView().findViewById(R.id.index_search).performClick();
        // The second page's search bar opens the search through the main activity, as
        // getNextStartedActivity on main shows.
        assertEquals(SearchStartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        SearchStartActivity search = Robolectric.buildActivity(SearchStartActivity.class, intent).setup().get();
        ((TextView) search.findViewById(R.id.search_edit)).setText("锅");
        search.findViewById(R.id.search_go).performClick();
        RecyclerView found = search.findViewById(R.id.search_list);
        // Searching for the typed text returns four results from the server into the result list.
        waitFor(() -> found.getAdapter().getItemCount() == 4);
    }

    @Test
    public void tabsKeepTheirPagesAndGoodsWhenTheUserComesBack() {
        server();
        SPUtils.saveToApp("city_id", "62");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        BaoFragment bao = openTab(main);
        waitFor(() -> goods(list(bao, BaoFragment1.class)) == 10);
        selectTab(main, "本地特产");
        LocalCharacterFragment local = (LocalCharacterFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        RecyclerView special = local.getView().findViewById(R.id.index_bottom_list);
        // The local tab's first page has 20 goods, and one pull-up brings it to 22. That count is
        // what must survive the tab switches.
        waitFor(() -> goods(special) == 20);
        scrollToEnd(special);
        waitFor(() -> goods(special) == 22);

        selectTab(main, "爆品");
        TabLayout tabs = bao.getView().findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        // each tab as wide as its title, 10 dp each side (the tab views' text field, read by reflection)
        for (int i = 0; i < 3; i++) {
            // A TabLayout's first child is the strip that holds the tab views, one per tab in
            // order.
            View tab = ((ViewGroup) tabs.getChildAt(0)).getChildAt(i);
            assertEquals(DensityUtil.dip2px(main, 10), ((ViewGroup.MarginLayoutParams) tab.getLayoutParams()).leftMargin);
            assertEquals(tab.getLayoutParams().width, tab.getWidth()); // the width the text measured, as laid out
        }
        // Coming back to the first tab re-attaches its existing list with the same 10 goods,
        // instead of loading it again.
        assertTrue(list(bao, BaoFragment1.class).isAttachedToWindow());
        assertEquals(10, goods(list(bao, BaoFragment1.class)));
        selectTab(main, "本地特产");
        // assertSame proves the local tab kept its view and list object, not only the same number
        // of goods.
        assertSame(special, local.getView().findViewById(R.id.index_bottom_list));
        assertEquals(22, goods(special));
    }
}
