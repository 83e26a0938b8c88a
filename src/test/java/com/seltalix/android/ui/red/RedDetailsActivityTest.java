/*
 * Checks the red packet details page as reached from the current list and from the history list.
 * An available packet shows its amount and name and has no usage row, and its explanation row
 * opens a web page. An expired or used packet shows its state in place of the amount. The used
 * packet's row opens the order it was spent on.
 */
package com.seltalix.android.ui.red;

import static com.seltalix.android.AppTestSupport.server;
import static com.seltalix.android.AppTestSupport.waitFor;
import static com.seltalix.android.ui.mine.sixcommunity.MyContactsActivityTest.openFromMain;
import static com.seltalix.android.ui.mine.sixcommunity.MyContactsActivityTest.rows;
import static com.seltalix.android.ui.newmain.terminal.TerminalFlow.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.seltalix.android.AppTestSupport;
import com.seltalix.android.R;
import com.seltalix.android.ui.order.OrderDetailedActivity;
import com.seltalix.android.ui.webview.ShopWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RedDetailsActivityTest {

    /** Taps the row at this position and opens the details page it starts. */
    private static RedDetailsActivity tap(ListView list, int position) {
        // The view at adapter index position + 1 is clicked, so data row 0 sits one place after a
        // leading adapter item.
        list.getAdapter().getView(position + 1, null, list).performClick();
        // The details intent is read from the application's queue, not the list page's.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(RedDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void showsAvailableUsedAndExpiredPacketsAndOpensTheOrder() throws Exception {
        server();
        AppTestSupport.login(RuntimeEnvironment.getApplication(), "13600000001");
        RedListActivity current = openFromMain(RedListActivity.class, "我的红包");
        ListView list = current.findViewById(R.id.red_list);
        // Waits for the current list to load; position 1 is its second packet.
        waitFor(() -> rows(list) == 3);
        RedDetailsActivity available = tap(list, 1);
        assertEquals("10.00元", text(available, R.id.red_money_type));
        assertEquals("邀请奖励红包", text(available, R.id.red_name));
        // An available packet has no usage row.
        assertEquals(View.GONE, available.findViewById(R.id.red_uer_lay).getVisibility());
        available.findViewById(R.id.shuoming_lay).performClick();
        assertEquals(ShopWebViewActivity.class.getName(),
                shadowOf(available).getNextStartedActivity().getComponent().getClassName());

        // The history page is built on its own, without an intent from the list page.
        RedUserListActivity history = Robolectric.setupActivity(RedUserListActivity.class);
        ListView old = history.findViewById(R.id.red_list);
        waitFor(() -> rows(old) == 5);
        // In the history list, position 3 is an expired packet and position 0 a used one.
        RedDetailsActivity expired = tap(old, 3);
        assertEquals("红包已经过期", text(expired, R.id.red_money_type));
        assertEquals(View.GONE, expired.findViewById(R.id.red_uer_lay).getVisibility());

        // Like the expired one, the used packet replaces the amount with its state, but it also
        // fills the usage row with the shop and order.
        RedDetailsActivity used = tap(old, 0);
        assertEquals("红包已经使用", text(used, R.id.red_money_type));
        assertEquals("街角咖啡", text(used, R.id.red_user_shop_name));
        assertEquals("订单 O2026111101下单使用", text(used, R.id.red_user_no));
        used.findViewById(R.id.red_uer_lay).performClick();
        // The usage row's click starts the order page, which is built from that intent.
        OrderDetailedActivity order = Robolectric.buildActivity(OrderDetailedActivity.class,
                shadowOf(used).getNextStartedActivity()).setup().get();
        TextView detail = order.findViewById(R.id.order_detail);
        waitFor(() -> detail.getText().toString().startsWith("订单号：O2026111101"));
        assertEquals("订单号：O2026111101\n商户：街角咖啡\n订单金额：\u00a558.00\n红包抵扣：-\u00a58.00\n下单时间：2026-11-11 10:20\n状态：已完成",
                detail.getText().toString());
    }
}
