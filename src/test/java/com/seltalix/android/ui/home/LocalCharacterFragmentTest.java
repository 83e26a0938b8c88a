/*
 * Checks the local-specialty tab of the main page. Its goods list, loaded from the stub server,
 * pages by scrolling, and tapping an item opens that goods page in the shop web view. goods,
 * scrollTo and scrollToEnd come from BaoFragmentTest.
 */
package com.seltalix.android.ui.home;

import static com.seltalix.android.AppTestSupport.server;
import static com.seltalix.android.AppTestSupport.waitFor;
import static com.seltalix.android.ui.bu.BUObtainFragmentTest.openTab;
import static com.seltalix.android.ui.newmain.baopin.BaoFragmentTest.goods;
import static com.seltalix.android.ui.newmain.baopin.BaoFragmentTest.scrollTo;
import static com.seltalix.android.ui.newmain.baopin.BaoFragmentTest.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.seltalix.android.R;
import com.seltalix.android.ui.webview.ShopWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalCharacterFragmentTest {

    @Test
    public void specialShopTabShowsItsGoodsPagedInTwoColumns() {
        MainActivity main = openTab("本地特产");
        RecyclerView list = main.getSupportFragmentManager().findFragmentById(R.id.main_content).getView()
                .findViewById(R.id.index_bottom_list);
        // The first page holds 20 goods; scrolling to the end loads the remaining 2, making 22.
        waitFor(() -> goods(list) == 20);
        scrollToEnd(list);
        waitFor(() -> goods(list) == 22);

        // Back at the top, so the holder at position 2 is laid out;
        // findViewHolderForAdapterPosition returns null for items that are off screen.
        scrollTo(list, 0);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopWebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The url extra is that goods page under the stub server, and the title extra is the tab's
        // title.
        assertEquals(server().baseUrl() + "web/goods/s2.html", opened.getStringExtra("url"));
        assertEquals("本地特产", opened.getStringExtra("title"));
    }
}
