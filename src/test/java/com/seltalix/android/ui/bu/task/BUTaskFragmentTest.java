/*
 * Robolectric tests for the BU task tab of the main page: the BU balance, the basic and hot task
 * lists and the sign-in button, each checked against the stub server. shows idles the main looper
 * for 100 ms before each comparison, so every waitFor poll also lets posted UI updates run.
 * visibleTab returns the task-list fragment currently shown, passing over the BUTaskFragment host.
 */
package com.seltalix.android.ui.bu.task;

import static com.seltalix.android.AppTestSupport.waitFor;
import static com.seltalix.android.ui.bu.BUObtainFragmentTest.openTab;
import static com.seltalix.android.ui.mine.sixcommunity.MyContactsActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.seltalix.android.AppTestSupport;
import com.seltalix.android.R;
import com.seltalix.android.ui.home.LoginCodeActivity;
import com.seltalix.android.ui.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BUTaskFragmentTest {

    private static boolean shows(TextView view, String text) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return text.equals(view.getText().toString());
    }

    @Test
    public void showsBuTabsAndSignsIn() throws Exception {
        // This phone number belongs to this test alone, because the sign-in raises this user's
        // balance on the stub server from 100 to 105.
        AppTestSupport.login(RuntimeEnvironment.getApplication(), "13940000002");
        MainActivity main = openTab("BU任务");
        TextView bu = main.findViewById(R.id.bu_text);
        TextView qiandao = main.findViewById(R.id.qiandao);
        waitFor(() -> shows(bu, "100"));
        // The basic task tab is the one shown first.
        assertEquals("基础任务", ((TextView) visibleTab(main).getView().findViewById(R.id.task_type)).getText().toString());

        ((RadioButton) main.findViewById(R.id.mycredit_radiobutton2)).setChecked(true);
        ShadowLooper.idleMainLooper();
        Fragment hot = visibleTab(main);
        assertEquals(HotTaskFragment.class, hot.getClass());
        ListView list = hot.getView().findViewById(R.id.ba_pay_listview);
        // The hot list shows two rows, and the second row is checked by its task name.
        waitFor(() -> rows(list) == 2);
        assertEquals("分享好物", ((TextView) list.getChildAt(1).findViewById(R.id.task_name)).getText().toString());

        waitFor(() -> shows(qiandao, "签到"));
        qiandao.performClick();
        waitFor(() -> shows(qiandao, "已签到"));
        // After signing in, the button is disabled. A new MainActivity shows the balance of 105,
        // read back from the server.
        assertFalse(qiandao.isEnabled());
        MainActivity again = openTab("BU任务");
        waitFor(() -> shows(again.findViewById(R.id.bu_text), "105"));
    }

    @Test
    public void signsInWhenTheSignDataHadNoEntry() throws Exception {
        AppTestSupport.login(RuntimeEnvironment.getApplication(), "13940000029");
        StubServer server = AppTestSupport.server();
        String path = "gateway/ilife/v1/customerSignData";
        StubServer.Handler real = AppTestSupport.routes().get(path);
        // The sign-data route is swapped for one that answers code 200 with an empty data object,
        // so the tab opens with no sign entry.
        server.route(path, call -> StubServer.Raw.json(Map.of("code", 200, "data", Map.of())));
        try {
            MainActivity main = openTab("BU任务");
            waitFor(() -> shows(main.findViewById(R.id.bu_text), "100"));
            // The real handler is back before the click, so the sign-in request itself succeeds.
            server.route(path, real);
            TextView qiandao = main.findViewById(R.id.qiandao);
            qiandao.performClick();
            waitFor(() -> shows(qiandao, "已签到"));
        } finally {
            // Restored again in finally, so later tests see the normal route even if this one
            // fails.
            server.route(path, real);
        }
    }

    @Test
    public void basicTabListsTheBasicTasks() {
        MainActivity main = openTab("BU任务");
        ListView list = visibleTab(main).getView().findViewById(R.id.ba_pay_listview);
        // Logged out, the basic tab lists three tasks, and the second row's name is checked.
        waitFor(() -> rows(list) == 3);
        assertEquals("看短视频", ((TextView) list.getChildAt(1).findViewById(R.id.task_name)).getText().toString());
    }

    @Test
    public void loggedOutSignOpensLogin() {
        // Without a login, clicking sign-in starts LoginCodeActivity instead of signing in.
        MainActivity main = openTab("BU任务");
        TextView qiandao = main.findViewById(R.id.qiandao);
        waitFor(() -> shows(qiandao, "签到"));
        qiandao.performClick();
        assertEquals(LoginCodeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static Fragment visibleTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // BUTaskFragment is visible too, so it is passed over and only a tab fragment is
            // returned.
            if (!(f instanceof BUTaskFragment) && f.isVisible()) return f;
        }
        // Fails the calling test when no tab fragment is visible.
        throw new AssertionError("no task tab shown");
    }
}
