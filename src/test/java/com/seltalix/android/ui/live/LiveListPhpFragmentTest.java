/*
 * Robolectric tests that drive the live-room list opened from the main page's "直播" entry, loading
 * from the server that server() brings up. Each test opens the list through openFromMain and then
 * polls with waitFor until the list's wrapped adapter holds the expected number of rooms. The
 * tests cover paging, pull-to-refresh, refused requests, the player intent, password and not-live
 * prompts, and the dialog ad chosen by the ad configuration the splash loads. Some tests change
 * the server's live data, its route table or an ad place in place, and undo each change in a
 * finally block so the shared data is left as it was.
 */
package com.seltalix.android.ui.live;

import static com.seltalix.android.AppTestSupport.routes;
import static com.seltalix.android.AppTestSupport.server;
import static com.seltalix.android.AppTestSupport.tapEntry;
import static com.seltalix.android.AppTestSupport.waitFor;
import static com.seltalix.android.ui.mine.sixcommunity.MyContactsActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.seltalix.android.appservice.SPDBService;
import com.seltalix.android.common.utils.SPUtils;
import com.seltalix.android.thirdAD.AdEnum;
import com.seltalix.android.thirdAD.AdUtils;
import com.seltalix.android.ui.home.WelcomeActivity;
import com.seltalix.android.R;
import com.seltalix.android.common.widget.xlistview.XListView;
import com.seltalix.android.ui.home.MainActivity;
import com.seltalix.android.ui.live.ui.TCLivePlayerPhpActivity;
import com.seltalix.android.ui.yunshanfu.YunsfProgressActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LiveListPhpFragmentTest {

    /**
     * Taps the entry and checks that the started intent names LiveListPhpActivity. It then builds
     * that activity from the same intent so any extras reach it, and setup() takes it through
     * create, start and resume.
     */
    private ActivityController<LiveListPhpActivity> openFromMain() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        tapEntry(main, "直播");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveListPhpActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LiveListPhpActivity.class, intent).setup();
    }

    /**
     * The default start y of 10 puts the touch on the pull header row.
     */
    private static void pullDown(XListView list) {
        pullDown(list, 10);
    }

    /** A pull that starts at y (10: on the header) and ends 390 px lower. */
    private static void pullDown(XListView list, int y) {
        // All three events share the down time t, with event times 0, 50 and 100 ms after it. The
        // move and the up both land 390 px below the start, and x stays at 10, so the list sees
        // one straight vertical drag.
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y + 390, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y + 390, 0));
    }

    /** The message of the last prompt dialog shown and still open, if any. */
    private static String prompt() {
        // Walks every dialog shown so far, in order. It keeps the text of the last one that is
        // still showing and has a dialog_msg view, so dialogs without that view, such as the ad
        // dialog, are skipped. The result is null when no dialog qualifies.
        String text = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView msg = d.isShowing() ? d.findViewById(R.id.dialog_msg) : null;
            if (msg != null) text = msg.getText().toString();
        }
        return text;
    }

    @Test
    public void listPagesByLoadMoreRefreshesByPullDownShowsEmptyAndBackCloses() {
        server();
        LiveListPhpActivity activity = openFromMain().get();
        XListView list = activity.findViewById(R.id.liev_list_view);
        // rows counts only the wrapped adapter, so the header and footer are not part of the ten.
        waitFor(() -> rows(list) == 10);
        // Position 0 of the header-wrapped adapter is the pull header, so position 1 is the first
        // room.
        assertEquals("早间新闻直播", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.live_name)).getText().toString());

        // Load-more footer: the second page holds the last 3 rooms of channel 2, then the no-more footer.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // The last adapter position is the footer view, whose text reads "查看更多" while more pages
        // can be asked for.
        assertEquals("查看更多", ((TextView) footer).getText().toString());
        footer.performClick();
        // The ten rooms of the first page plus the three of the second page give 13 rows.
        waitFor(() -> rows(list) == 13);
        assertEquals("没有更多直播了", ((TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getText().toString());

        // A pull from the header reloads only the first page, so the count drops back from 13 to
        // 10.
        pullDown(list);
        // Waiting until no layout is pending makes sure the header's collapse has been laid out
        // before its height is read.
        waitFor(() -> rows(list) == 10 && !list.isLayoutRequested());
        // The refresh is over: its header row is collapsed, not a line of text.
        assertTrue(list.getChildAt(0).getHeight() <= 1);

        // data("live") returns the JSON object the route serves, so emptying the rooms array in
        // place makes the next refresh come back empty. A deep copy is kept because remove changes
        // the array itself.
        JsonArray rooms = server().data("live").getAsJsonArray("rooms");
        JsonArray kept = rooms.deepCopy();
        while (rooms.size() > 0) rooms.remove(0);
        try {
            pullDown(list);
            // With no rooms, the list view itself stops being visible.
            waitFor(() -> list.getVisibility() != View.VISIBLE);
            assertEquals(0, rows(list));
        } finally {
            rooms.addAll(kept);
        }

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingALiveRoomAsksItsPullUrlAndPlaysItWithItsTitle() {
        server();
        LiveListPhpActivity activity = openFromMain().get();
        XListView list = activity.findViewById(R.id.liev_list_view);
        waitFor(() -> rows(list) == 10);

        // Position 1 is room 101, the first room after the header.
        list.performItemClick(null, 1, 0);
        // The pull URL is asked from the server first, so the test polls until an activity has
        // been started. peek leaves the intent in place, and the following get takes it, so a
        // later peek only sees a newer start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TCLivePlayerPhpActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", intent.getStringExtra("fang_id"));
        assertEquals("group_101", intent.getStringExtra("room_id"));
        // With the room's default pull address, the flv address is sent as play_url2.
        assertEquals(server().baseUrl() + "live/101.flv", intent.getStringExtra("play_url2"));
        assertEquals(10000, intent.getIntExtra("numMax", 0));
        // The expected start time goes through the fragment's own strToMillis, so both sides of
        // the check use the same format and time zone.
        assertEquals(LiveListPhpFragment.strToMillis("2026-12-10 19:30:00"), intent.getLongExtra("startTime", 0));

        // The player is built from the intent the list sent. Its title shows the room name, and
        // its video view is given the m3u8 address and left in the START state.
        TCLivePlayerPhpActivity player = Robolectric.buildActivity(TCLivePlayerPhpActivity.class, intent).setup().get();
        assertEquals("早间新闻直播", ((TextView) player.findViewById(R.id.top_title)).getText().toString());
        VideoView video = player.findViewById(R.id.video_view);
        assertEquals(server().baseUrl() + "live/101.m3u8", shadowOf(video).getVideoURIString());
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        player.findViewById(R.id.top_back).performClick();
        assertTrue(player.isFinishing());

        // A room with a single pull address plays it.
        JsonObject room = server().data("live").getAsJsonArray("rooms").get(0).getAsJsonObject();
        String both = room.get("pullUrl").getAsString();
        room.addProperty("pullUrl", server().baseUrl() + "live/101.m3u8");
        try {
            // The earlier intent was already taken at the first getNextStartedActivity call, so
            // this wait only ends on the start caused by this click.
            list.performItemClick(null, 1, 0);
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent one = shadowOf(activity).getNextStartedActivity();
            assertEquals(server().baseUrl() + "live/101.m3u8", one.getStringExtra("play_url"));
            assertFalse(one.hasExtra("play_url2"));
        } finally {
            room.addProperty("pullUrl", both);
        }
    }

    @Test
    public void aPullFromARowRefreshesAndARefusedPageStopsTheIndicatorsAndIsAskedAgain() throws Exception {
        server();
        LiveListPhpActivity activity = openFromMain().get();
        XListView list = activity.findViewById(R.id.liev_list_view);
        // Also waiting for layout means getChildAt reflects the loaded rows and not an earlier
        // state.
        waitFor(() -> rows(list) == 10 && !list.isLayoutRequested());
        // A pull that starts on a room's row refreshes the list as well.
        pullDown(list, 200);
        waitFor(() -> rows(list) == 10 && !list.isLayoutRequested());
        // Child 0 is the collapsed header, so child 1 is the first room's row.
        assertEquals("早间新闻直播", ((TextView) list.getChildAt(1).findViewById(R.id.live_name)).getText().toString());

        String path = "csr-live/live-service/v1/live/getList";
        // The original handler is kept so it can be put back. refuse makes every call to the list
        // route fail with code 500 and the message "系统繁忙".
        StubServer.Handler rooms = routes().get(path), refuse = call -> {
            throw new StubServer.Refusal("500", "系统繁忙");
        };
        ViewGroup failed = activity.findViewById(R.id.load_status);
        try {
            routes().put(path, refuse);
            // The footer is fetched once and reused, so the waits below read the same view the
            // list updates.
            TextView footer = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
            footer.performClick();
            // Once the refused page has ended, the footer goes back to "查看更多", so it can be tapped
            // again and the same page asked for once more.
            waitFor(() -> "查看更多".equals(footer.getText().toString()));
            routes().put(path, rooms);
            footer.performClick();
            // With the route restored, the second tap loads the page the refusal dropped, which
            // brings the count to 13.
            waitFor(() -> rows(list) == 13);

            routes().put(path, refuse);
            pullDown(list);
            // A refused refresh shows the load_status view in place of the list.
            waitFor(() -> failed.getVisibility() == View.VISIBLE);
            // The header height is read from its layout params because the refresh indicator must
            // have been collapsed even though the request failed.
            assertTrue(list.getChildAt(0).getLayoutParams().height <= 1);
        } finally {
            routes().put(path, rooms);
        }
        // The route is restored before the retry, so tapping the status view's first child reloads
        // the first page's ten rooms.
        failed.getChildAt(0).performClick();
        waitFor(() -> rows(list) == 10);
    }

    @Test
    public void passwordRoomsCheckThePasswordAndRoomsNotLiveOnlyPrompt() {
        server();
        LiveListPhpActivity activity = openFromMain().get();
        XListView list = activity.findViewById(R.id.liev_list_view);
        waitFor(() -> rows(list) == 10);

        // Room 105 has ended. Its prompt appears at once with no server call, so no wait is needed
        // before prompt() reads it.
        list.performItemClick(null, 5, 0); // 105: ended
        assertEquals("直播已结束", prompt());
        list.performItemClick(null, 4, 0); // 104: not started
        // Room 104 has not started yet. It also prompts and starts no activity.
        assertEquals("该现场还未开始哟，请您在到达时间后再进行观看", prompt());

        // Room 102 needs the password 8888, so the click opens an input dialog, which becomes the
        // latest dialog shown.
        list.performItemClick(null, 2, 0); // 102: password 8888
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.dialog_input)).setText("1234");
        ask.findViewById(R.id.dialog_right).performClick();
        // The wrong password is checked against the server, so the test waits for the "密码错误"
        // prompt. No player activity is started.
        waitFor(() -> "密码错误".equals(prompt()));
        assertFalse(shadowOf(activity).peekNextStartedActivity() != null);

        // The input dialog closes after a failed try, so the room is tapped again to get a fresh
        // dialog.
        list.performItemClick(null, 2, 0);
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.dialog_input)).setText("8888");
        again.findViewById(R.id.dialog_right).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // With the right password the player is started, and it is given a play_url.
        assertNotNull(shadowOf(activity).getNextStartedActivity().getStringExtra("play_url"));
    }

    /** A returning user who agreed before: the splash loads the ad configuration from the stand-in. */
    private static void loadAdConfig() {
        // With isFirstIn false and Privacyprotocol set to "1", WelcomeActivity runs the path for a
        // returning user who has agreed. commit() writes the preference before the splash reads
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit()
                .putBoolean("isFirstIn", false).commit();
        SPUtils.saveToApp("Privacyprotocol", "1");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The test polls until the splash has stored the ad configuration list.
        waitFor(() -> SPDBService.getAdConfigList() != null);
    }

    @Test
    public void theDialogAdOfTheLiveListComesFromTheNetworkTheAdConfigNames() {
        server();
        loadAdConfig();
        // With the configuration loaded, the live-list dialog ad resolves to the CHUAN_SHAN_JIA
        // code.
        assertEquals(AdEnum.CHUAN_SHAN_JIA.adCode, AdUtils.checkZhiBoDialogWhoAd(null));

        // The number of dialogs shown before the list opens is recorded, so get(before) picks the
        // first dialog the list page shows.
        int before = ShadowDialog.getShownDialogs().size();
        ActivityController<LiveListPhpActivity> live = openFromMain();
        Dialog ad = ShadowDialog.getShownDialogs().get(before);
        assertTrue(ad.isShowing());
        // The ad dialog has no dialog_msg view, which tells it apart from a prompt dialog.
        assertNull(ad.findViewById(R.id.dialog_msg));

        live.get().findViewById(R.id.btn_back).performClick();
        assertTrue(live.get().isFinishing());
        // Destroying the activity dismisses the ad dialog that it showed.
        live.destroy();
        assertFalse(ad.isShowing());
    }

    @Test
    public void theAppsOwnDialogAdShowsTheRecommendPicture() {
        server();
        // adPlace returns the served "zhibo_dialog" ad place. Its adType is switched to COMMENDAD
        // only while the configuration loads, and the configuration the app has stored keeps the
        // switched value after the finally block puts the served value back.
        JsonObject place = YunsfProgressActivityTest.adPlace("zhibo_dialog");
        String configured = place.get("adType").getAsString();
        place.addProperty("adType", AdEnum.COMMENDAD.adCode);
        try {
            loadAdConfig();
        } finally {
            place.addProperty("adType", configured);
        }
        openFromMain();
        // A one-element array lets the lambda below store the view it finds.
        ImageView[] picture = {null}; // the ad dialog's content, once it is shown
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // The ad dialog's picture is the first child of the dialog's content frame.
                View v = ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
                if (v instanceof ImageView) picture[0] = (ImageView) v;
            }
            // The test polls until the picture has a drawable, because the image arrives after the
            // dialog is shown.
            return picture[0] != null && picture[0].getDrawable() != null;
        });
        // A width above zero shows the picture has been laid out, not only attached.
        assertTrue(picture[0].getWidth() > 0);
    }
}
