/*
 * Robolectric tests for the BU earning tab of the main page, run against the stub server from
 * AppTestSupport. openTab points the BU gateway and web hosts at the stub server, calls
 * HttpConstant.init, starts MainActivity and selects a tab by its title. Other test classes import
 * openTab to reach their own tabs. The tests cover the daily sign-in with its seven-day grid, the
 * logged-out redirect to login, the introduction link, paging of the task grids, and the title bar
 * fading in as the page scrolls.
 */
package com.seltalix.android.ui.bu;

import static com.seltalix.android.AppTestSupport.selectTab;
import static com.seltalix.android.AppTestSupport.server;
import static com.seltalix.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.seltalix.android.AppTestSupport;
import com.seltalix.android.R;
import com.seltalix.android.common.net.HttpConstant;
import com.seltalix.android.common.utils.ToolUtlis;
import com.seltalix.android.ui.home.LoginCodeActivity;
import com.seltalix.android.ui.home.MainActivity;
import com.seltalix.android.ui.webview.ShopWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BUObtainFragmentTest {

    /** The hosts as the splash sets them from the URL config, then the main page on the given tab. */
    public static MainActivity openTab(String title) {
        // Both hosts become paths under the stub server's base URL, so every request the tab makes
        // reaches it.
        String base = server().baseUrl();
        HttpConstant.BU_HOST = base + "gateway";
        HttpConstant.BU_WEB_HOST = base + "web/bu/";
        // Runs after the assignments, so any URL init builds from these hosts uses the stub
        // server's addresses.
        HttpConstant.init();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        selectTab(main, title);
        // Selecting the tab posts work to the main looper. Idling lets the tab finish showing
        // before the caller looks up its views.
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void signsInOncePerDayAndShowsTheServersState() throws Exception {
        // This phone number is used by no other test here, because the sign-in made below stays
        // recorded for that user on the stub server.
        AppTestSupport.login(RuntimeEnvironment.getApplication(), "13940000001");
        MainActivity main = openTab("赚BU");
        TextView qiandao = main.findViewById(R.id.qiandao);
        TextView bu = main.findViewById(R.id.qiandao_bu);
        GridView grid = main.findViewById(R.id.task_sign_grid);
        // Before signing in, the button shows its unsigned label and the reward line reads +5BU.
        // The grid holds one cell for each day of the seven-day cycle.
        waitFor(() -> "签到".equals(qiandao.getText().toString()));
        assertEquals("+5BU", bu.getText().toString());
        assertEquals(7, grid.getAdapter().getCount());

        // One click switches the label and turns the reward line into a progress count of 1 of 7
        // days. The first grid cell is then marked as signed.
        main.findViewById(R.id.qiandao_lay).performClick();
        waitFor(() -> "已签".equals(qiandao.getText().toString()));
        assertEquals("1/7", bu.getText().toString());
        assertEquals("1天\n已签", ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());

        // A second click on the same day is refused with a toast instead of signing in again.
        main.findViewById(R.id.qiandao_lay).performClick();
        waitFor(() -> "今天已经签过到了".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh MainActivity must read the state back from the server. This shows the sign-in
        // was stored there and not only in the first activity's views.
        MainActivity again = openTab("赚BU");
        TextView shown = again.findViewById(R.id.qiandao);
        waitFor(() -> "已签".equals(shown.getText().toString()));
        assertEquals("1/7", ((TextView) again.findViewById(R.id.qiandao_bu)).getText().toString());
    }

    @Test
    public void loggedOutSignOpensLoginAndTheIntroductionOpensItsPage() {
        // No login here, so clicking sign-in must start LoginCodeActivity.
        MainActivity main = openTab("赚BU");
        waitFor(() -> "签到".equals(((TextView) main.findViewById(R.id.qiandao)).getText().toString()));
        main.findViewById(R.id.qiandao_lay).performClick();
        assertEquals(LoginCodeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The introduction icon opens the in-app web view on introduce.html under the BU web host
        // that openTab set.
        main.findViewById(R.id.img_ren_wen).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server().baseUrl() + "web/bu/introduce.html", web.getStringExtra(ToolUtlis.URL));
    }

    @Test
    public void taskGridsFillAndMoreTasksPagesTheFullList() {
        MainActivity main = openTab("赚BU");
        GridView all = main.findViewById(R.id.tags_for_add_gridView2);
        TextView more = main.findViewById(R.id.load_more);
        // The two top grids hold 2 and 3 tasks once their requests have come back.
        waitFor(() -> ((GridView) main.findViewById(R.id.tags_for_add_gridView)).getCount() == 2
                && ((GridView) main.findViewById(R.id.tags_for_add_gridView1)).getCount() == 3);
        // The first click brings the full list to 6 rows and keeps the load-more label, because
        // more tasks remain.
        more.performClick();
        waitFor(() -> all.getCount() == 6);
        assertEquals("点击查看更多任务", more.getText().toString());
        // The second click adds the last 2 rows, making 8, and the label changes to say no more
        // tasks are left.
        more.performClick();
        waitFor(() -> all.getCount() == 8);
        assertEquals("没有更多任务了", more.getText().toString());
    }

    @Test
    public void titleFadesInAsThePageScrolls() {
        // The title bar starts hidden at the top of the page.
        MainActivity main = openTab("赚BU");
        View scroll = main.findViewById(R.id.main_scroll);
        TextView title = main.findViewById(R.id.tv_title);
        assertEquals(View.GONE, title.getVisibility());
        // Shrinking the scroll view to the top image's height gives it room to scroll. The idle
        // applies the new layout before scrollTo runs.
        int top = main.findViewById(R.id.iv_tops).getHeight();
        scroll.getLayoutParams().height = top;
        scroll.requestLayout();
        ShadowLooper.idleMainLooper();
        // At half the top image's height the title shows, with a background alpha of about half of
        // 255 (127, give or take 1).
        scroll.scrollTo(0, top / 2);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(127, Color.alpha(((ColorDrawable) title.getBackground()).getColor()), 1);
        // Back at the top, the title is hidden again.
        scroll.scrollTo(0, 0);
        assertEquals(View.GONE, title.getVisibility());
    }
}
