/*
 * Tests the contacts page, with a follows tab and a fans tab, a search box and a new-fans badge.
 * It also holds two helpers that other tests import: openFromMain opens any page from a main-page
 * entry, and rows counts the data rows of a ListView that has headers or footers.
 */
package com.seltalix.android.ui.mine.sixcommunity;

import static com.seltalix.android.AppTestSupport.server;
import static com.seltalix.android.AppTestSupport.tapEntry;
import static com.seltalix.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seltalix.android.AppTestSupport;
import com.seltalix.android.R;
import com.seltalix.android.common.BageView;
import com.seltalix.android.common.net.HttpConstant;
import com.seltalix.android.common.widget.NoScrollViewPager;
import com.seltalix.android.ui.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyContactsActivityTest {

    /** Taps the main page's entry with this title and starts the page it asks for. */
    public static <T extends Activity> T openFromMain(Class<T> page, String title) {
        // the splash sets the gateway from the server's URL config
        HttpConstant.NEW_HOST = server().baseUrl() + "gateway";
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        tapEntry(main, title);
        Intent next = shadowOf(main).getNextStartedActivity();
        // The test fails unless the entry started exactly the requested page, and that page is
        // then built from the same intent.
        assertEquals(page.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(page, next).setup().get();
    }

    public static int rows(ListView list) {
        // The cast needs the list to have a header or footer, since only then does ListView wrap
        // its adapter in a HeaderViewListAdapter. The wrapped count leaves the header and footer
        // rows out.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void listsFollowsAndFansSearchesAndClearsTheNewFansBadge() throws Exception {
        server();
        AppTestSupport.login(RuntimeEnvironment.getApplication(), "13600000001");
        MyContactsActivity page = openFromMain(MyContactsActivity.class, "我的人脉");
        // The fragment manager's first fragment is the follows tab and its second is the fans tab,
        // and each of their views has its own fensi_list.
        View follows = page.getSupportFragmentManager().getFragments().get(0).getView();
        View fans = page.getSupportFragmentManager().getFragments().get(1).getView();
        ListView followList = follows.findViewById(R.id.fensi_list);
        ListView fansList = fans.findViewById(R.id.fensi_list);
        // The badge is the second child of the fans button's parent.
        BageView badge = (BageView) ((ViewGroup) page.findViewById(R.id.fensi_btn).getParent()).getChildAt(1);
        // Two follows, three fans, and a badge showing 2 new fans must all have arrived before the
        // checks run.
        waitFor(() -> rows(followList) == 2 && rows(fansList) == 3 && badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());

        EditText search = follows.findViewById(R.id.fensi_search);
        search.setText("赵");
        follows.findViewById(R.id.fensi_search_btn).performClick();
        waitFor(() -> rows(followList) == 1);
        // Adapter position 0 is a header, so item 1 is the single match. Its first line holds the
        // name and the phone number, separated by two spaces.
        assertEquals("赵四  13600000004", followList.getAdapter().getItem(1).toString().split("\n")[0]);

        // Switching to the fans tab hides the badge, moves the pager to page 1, clears the follows
        // search box, and leaves the fans list at three rows.
        page.findViewById(R.id.fensi_btn).performClick();
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(1, ((NoScrollViewPager) page.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("", search.getText().toString());
        waitFor(() -> rows(fansList) == 3);

        // The community entry starts MyCommunityActivity, and the page title stays "我的人脉".
        page.findViewById(R.id.layout_community_friends).performClick();
        assertEquals(MyCommunityActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals("我的人脉", ((TextView) page.findViewById(R.id.top_title)).getText().toString());
    }
}
