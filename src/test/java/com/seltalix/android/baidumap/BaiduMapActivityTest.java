/*
 * Tests the location picker opened from the main page's 选择位置 entry, run against the local
 * StubServer through HttpConstant.NEW_HOST. The location fix is chosen by the baidu.location
 * system property. Each test opens the picker through openFromMain or located, which store the
 * main activity, the started-for-result intent and the controller in fields that later steps
 * reuse. Waits go through waitFor and settle, which keep running the main looper while replies
 * arrive on other threads.
 */
package com.seltalix.android.baidumap;

import static com.seltalix.android.AppTestSupport.server;
import static com.seltalix.android.AppTestSupport.tapEntry;
import static com.seltalix.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.seltalix.android.R;
import com.seltalix.android.common.net.HttpConstant;
import com.seltalix.android.common.widget.xrecycleview.XRecyclerView;
import com.seltalix.android.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BaiduMapActivityTest {

    /**
     * Only coarse location is granted and reported back in the permission results.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Activities are opened directly and never pass the splash, so the gateway is set before each
     * test. This also undoes the gateway-down host that a test switches to partway through.
     */
    @Before
    public void setUp() {
        // the splash sets the gateway from the server's URL config
        HttpConstant.NEW_HOST = server().baseUrl() + "gateway";
    }

    @After
    public void tearDown() {
        // Without this, a location set by one test would move the fix for every test that runs
        // after it.
        System.clearProperty("baidu.location");
    }

    /**
     * openFromMain overwrites these on each call, so after a second open they refer to the latest
     * main page and picker.
     */
    private MainActivity main;
    private ShadowActivity.IntentForResult started;
    private ActivityController<BaiduMapActivity> controller;

    /** Taps the main page's entry and opens the picker it starts for a result. */
    private BaiduMapActivity openFromMain(boolean granted) {
        // With granted false the picker has to ask for the permission itself, and the test then
        // answers that request by hand.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        main = Robolectric.setupActivity(MainActivity.class);
        tapEntry(main, "选择位置");
        started = shadowOf(main).getNextStartedActivityForResult();
        // 21 is the request code the main page uses to start the picker; the same intent is later
        // used to feed the result back.
        assertEquals(21, started.requestCode);
        controller = Robolectric.buildActivity(BaiduMapActivity.class, started.intent).setup();
        return controller.get();
    }

    /**
     * Returns only once the nearby list has its first places, so callers start from a located
     * picker.
     */
    private BaiduMapActivity located() {
        BaiduMapActivity picker = openFromMain(true);
        waitFor(() -> !picker.list.isEmpty());
        return picker;
    }

    /**
     * Only rows currently attached to the recycler are searched. A row scrolled off or not yet
     * bound fails with an AssertionError naming the text.
     */
    private static View rowWithText(ViewGroup recycler, String text) {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // a frame: the list lays out its rows
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            TextView name = row.findViewById(R.id.poi_name);
            if (name != null && text.equals(name.getText().toString())) return row;
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * A three-event gesture from (100,100): down, a move to the midpoint 10 ms later, then up at
     * the full offset after 20 ms. For example, drag(v, 0, 1800) passes (100,1000) and ends at
     * (100,1900).
     */
    private static void drag(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100 + dx / 2, 100 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }

    @Test
    public void pickerAsksForLocationThenLocatesMarksAndListsPlacesAroundTheMapCentre() {
        BaiduMapActivity picker = openFromMain(false);
        // 11 is the picker's permission request code; a denied result must only toast.
        assertEquals(11, shadowOf(picker).getLastRequestedPermission().requestCode);
        picker.onRequestPermissionsResult(11, LOCATION, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请先打开定位权限", ShadowToast.getTextOfLatestToast());

        // The grant is recorded before the result is delivered, so the shadow's permission state
        // agrees with the reported result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        picker.onRequestPermissionsResult(11, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> !picker.list.isEmpty());
        // the fix is at 天安门: the marker is drawn there and the map follows it
        assertEquals(39.9087, picker.marker.getPosition().latitude, 1e-6);
        assertEquals(39.9087, picker.map.getMapStatus().target.latitude, 1e-6);
        // The first listed place is the fix itself, and 9 is the full count listed around it.
        assertEquals("天安门", picker.list.get(0).name);
        assertEquals(9, picker.list.size());
        assertTrue(rowWithText(picker.nearByRecycler, "劳动人民文化宫").isShown());

        // dragging the map 1.8 km south-to-north recentres on 景山公园 and reloads the list there
        drag(picker.mapView, 0, 1800);
        waitFor(() -> !picker.list.isEmpty() && "景山公园".equals(picker.list.get(0).name));
        assertFalse(picker.list.stream().anyMatch(p -> p.name.equals("前门")));
    }

    /** Lets the stand-in server answer whatever the page asked. */
    private static void settle() {
        // Waits a fixed 500 ms of wall time while waitFor keeps running main-looper tasks. This
        // serves checks that something did not happen, or did not happen twice.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void searchListsCityPlacesPageByPageAndPickingOneReturnsToTheMapThere() {
        BaiduMapActivity picker = located();
        picker.findViewById(R.id.btn_search).performClick();
        assertTrue(picker.findViewById(R.id.top_search_layout).isShown());
        assertFalse(picker.findViewById(R.id.map_layout).isShown());

        EditText search = picker.findViewById(R.id.edt_search);
        search.setText("公园");
        // The first page holds 10 results. Scrolling to position 11 and reporting the idle scroll
        // state asks for the next page, which adds 1 for a total of 11.
        waitFor(() -> picker.searchList.size() == 10);
        XRecyclerView results = picker.searchRecycler;
        results.scrollToPosition(11);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        results.onScrollStateChanged(XRecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> picker.searchList.size() == 11);
        // the short last page ends load-more: reaching the end again asks for nothing
        results.scrollToPosition(12);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        results.onScrollStateChanged(XRecyclerView.SCROLL_STATE_IDLE);
        // Each attached child is checked; a shown TextView reading 正在加载... would be a footer still
        // loading.
        for (int i = 0; i < results.getChildCount(); i++) {
            View child = results.getChildAt(i);
            assertFalse(child instanceof TextView && child.isShown() && "正在加载...".equals(((TextView) child).getText().toString()));
        }

        // 公园北海 matches nothing, so the old 公园 results must be cleared rather than kept.
        search.setText("公园北海");
        waitFor(() -> picker.searchList.isEmpty());
        search.setText("北海");
        waitFor(() -> picker.searchList.size() == 1);
        // Picking a result leaves search mode and recentres the map at latitude 39.925, where the
        // nearby list reloads with the picked place first.
        rowWithText(results, "北海公园").performClick();
        assertTrue(picker.findViewById(R.id.map_layout).isShown());
        waitFor(() -> !picker.list.isEmpty() && "北海公园".equals(picker.list.get(0).name));
        assertEquals(39.925, picker.map.getMapStatus().target.latitude, 1e-6);
        // one back press leaves the picker
        picker.findViewById(R.id.back).performClick();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void pickingASearchResultListsEachNearbyPlaceOnce() {
        BaiduMapActivity picker = located();
        picker.findViewById(R.id.btn_search).performClick();
        ((EditText) picker.findViewById(R.id.edt_search)).setText("北海");
        waitFor(() -> picker.searchList.size() == 1);
        rowWithText(picker.searchRecycler, "北海公园").performClick();
        waitFor(() -> !picker.list.isEmpty());
        // settle lets replies still in flight land before counting. Equal counts of all names and
        // distinct names mean no place is listed twice.
        settle();
        assertEquals(picker.list.size(), picker.list.stream().map(p -> p.name).distinct().count());
    }

    @Test
    public void typingQuicklyListsOnlyThePlacesOfTheLastText() {
        BaiduMapActivity picker = located();
        picker.findViewById(R.id.btn_search).performClick();
        EditText search = picker.findViewById(R.id.edt_search);
        // Two texts set back to back start two searches, and after settling only the last text's
        // results may remain, whichever reply arrives last.
        search.setText("天");
        search.setText("天坛");
        settle();
        assertEquals(1, picker.searchList.size());
        assertEquals("天坛公园", picker.searchList.get(0).name);
        search.setText("公园");
        // Clearing the text must also drop results still pending for 公园.
        search.setText("");
        settle();
        assertTrue(picker.searchList.isEmpty());
    }

    @Test
    public void aClosedPickerReleasesItsMap() {
        BaiduMapActivity picker = located();
        // After destroy, a drag must start no new nearby search: the list still begins at 天安门
        // after settling.
        controller.pause().stop().destroy();
        drag(picker.mapView, 0, 1800);
        settle();
        assertEquals("天安门", picker.list.get(0).name);
    }

    @Test
    public void completeReturnsThePlaceAndCityOnlyWhenTheServerSaysTheCityIsOpen() {
        BaiduMapActivity picker = located();
        // complete is tapped again on every round until the picker finishes, because a tap before
        // the server's city check has answered may not finish it.
        waitFor(() -> {
            picker.findViewById(R.id.complete).performClick();
            return picker.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("110100", shadowOf(picker).getResultIntent().getStringExtra("cityId"));
        assertEquals("北京市", shadowOf(picker).getResultIntent().getStringExtra("cityName"));
        PoiInfo place = shadowOf(picker).getResultIntent().getParcelableExtra("locationInfo");
        assertEquals("天安门", place.name);
        // Feeding the result back shows how the main page labels child 1 of its entries: place
        // name, then the city in parentheses.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("选择位置：天安门（北京市）", ((Button) ((ViewGroup) main.findViewById(R.id.main_entries)).getChildAt(1)).getText().toString());

        // 布达拉宫 gives a fix in a city the server reports as not open, so complete toasts and the
        // picker stays open.
        System.setProperty("baidu.location", "布达拉宫");
        BaiduMapActivity lhasa = located();
        assertEquals("布达拉宫", lhasa.list.get(0).name);
        settle();
        lhasa.findViewById(R.id.complete).performClick();
        assertEquals("当前城市未开通", ShadowToast.getTextOfLatestToast());
        assertFalse(lhasa.isFinishing());

        // With the gateway at gateway-down, the city checks fail with 服务器连接超时. The toast count
        // taken before opening lets the wait count only new toasts.
        HttpConstant.NEW_HOST = server().baseUrl() + "gateway-down";
        System.setProperty("baidu.location", "天安门");
        int toasts = ShadowToast.shownToastCount();
        located();
        // the checks (on the fix, on its address, again once the camera reaches the fix) fail
        // before the test ends, not in the next one
        waitFor(() -> ShadowToast.shownToastCount() >= toasts + 3 && "服务器连接超时".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFixAtNoKnownPlaceShowsTheLocationFailure() {
        // nowhere matches no known place, so locating fails: the app's baidu_location_fail string
        // is toasted and no places load.
        System.setProperty("baidu.location", "nowhere");
        BaiduMapActivity picker = openFromMain(true);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(picker.getString(R.string.baidu_location_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(picker.list.isEmpty());
    }
}
