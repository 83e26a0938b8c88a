/*
 * Tests the current red packet list and its history for a logged-in user. A user with packets sees
 * three rows and a yuan total. The help row opens the introduction URL, and the history link opens
 * a history list that loads a sixth row on demand. A user without packets sees the no-data
 * message. With no account, the list page finishes and sends the user to the login code page.
 */
package com.seltalix.android.ui.red;

import static com.seltalix.android.AppTestSupport.server;
import static com.seltalix.android.AppTestSupport.waitFor;
import static com.seltalix.android.ui.mine.sixcommunity.MyContactsActivityTest.openFromMain;
import static com.seltalix.android.ui.mine.sixcommunity.MyContactsActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seltalix.android.AppTestSupport;
import com.seltalix.android.R;
import com.seltalix.android.appservice.SPDBService;
import com.seltalix.android.common.net.HttpConstant;
import com.seltalix.android.common.utils.ToolUtlis;
import com.seltalix.android.ui.home.LoginCodeActivity;
import com.seltalix.android.ui.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RedListActivityTest {

    /** Whether the status layout shows this message in place of the list. */
    static boolean shows(ViewGroup status, String text) {
        // Only the direct children of the status layout are checked, and nested views are not
        // searched. The result is true at the first visible TextView with exactly this text, and
        // an empty layout yields false.
        for (int i = 0; i < status.getChildCount(); i++) {
            View child = status.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE
                    && text.equals(((TextView) child).getText().toString())) return true;
        }
        return false;
    }

    @Test
    public void listsCurrentPacketsAndTotalThenPagesTheHistory() throws Exception {
        server();
        AppTestSupport.login(RuntimeEnvironment.getApplication(), "13600000001");
        RedListActivity page = openFromMain(RedListActivity.class, "我的红包");
        ListView list = page.findViewById(R.id.red_list);
        TextView total = page.findViewById(R.id.all_red_money);
        // Rows and total may arrive separately, so the test waits for both before reading the
        // total.
        waitFor(() -> rows(list) == 3 && total.getText().length() > 0);
        // The total is shown with the yuan sign and two decimals.
        assertEquals("\u00a517.50", total.getText().toString());

        page.findViewById(R.id.red_tishi_no_list).performClick();
        // The help row's page gets HONGBAO_INTRODUCE as its URL extra.
        assertEquals(HttpConstant.HONGBAO_INTRODUCE, shadowOf(page).getNextStartedActivity().getStringExtra(ToolUtlis.URL));
        page.findViewById(R.id.lose_red).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(RedUserListActivity.class.getName(), next.getComponent().getClassName());

        RedUserListActivity history = Robolectric.buildActivity(RedUserListActivity.class, next).setup().get();
        ListView old = history.findViewById(R.id.red_list);
        waitFor(() -> rows(old) == 5);
        ListAdapter adapter = old.getAdapter();
        // Clicking the adapter's last view loads more history, and the list grows from 5 rows to
        // 6.
        adapter.getView(adapter.getCount() - 1, null, old).performClick();
        waitFor(() -> rows(old) == 6);
    }

    @Test
    public void anEmptyListShowsNoDataAndALoggedOutUserLogsInFirst() throws Exception {
        server();
        // This second user has no packets, so the status layout shows the no-data message instead
        // of rows.
        AppTestSupport.login(RuntimeEnvironment.getApplication(), "13600000002");
        RedListActivity page = openFromMain(RedListActivity.class, "我的红包");
        ViewGroup status = page.findViewById(R.id.fensi_st_lay);
        waitFor(() -> shows(status, "暂无数据"));

        // Clears the stored account so that start() runs as for a logged-out user.
        SPDBService.clearCurrentAccount(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RedListActivity.start(main);
        RedListActivity loggedOut = Robolectric.buildActivity(RedListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Without an account the list page finishes itself at once and starts the login code page.
        assertTrue(loggedOut.isFinishing());
        assertEquals(LoginCodeActivity.class.getName(),
                shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
    }
}
