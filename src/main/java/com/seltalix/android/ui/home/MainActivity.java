/*
 * Builds the main page from two kinds of item, added in one fixed order by init: fragments, each
 * shown in its own tab, and buttons in the entries pane, each starting another page. The tab
 * positions 0 to n-1 match the indexes of the fragments list, and the extra "全部" tab, added last,
 * sits at position n, which show() reads as the entries pane. Two entries hold Intents that are
 * fields: onResume retargets them in place on each resume, and their buttons read the updated
 * target because they keep the same Intent objects. The place entry's button text is rewritten
 * when the map page returns a place.
 */
package com.seltalix.android.ui.home;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.seltalix.android.R;
import com.baidu.mapapi.search.core.PoiInfo;
import com.seltalix.android.baidumap.BaiduMapActivity;
import com.seltalix.android.common.utils.AbstractCallback;
import com.seltalix.android.thirdAD.LittleVideoListAdActivity;
import com.seltalix.android.ui.BaseActivity;
import com.seltalix.android.ui.live.LiveListPhpActivity;
import com.seltalix.android.ui.newmain.baopin.BaoFragment;
import com.seltalix.android.ui.newmain.search.SearchStartActivity;
import com.seltalix.android.appservice.SPDBService;
import com.seltalix.android.ui.newmain.terminal.PeofitActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The main page: a tab for each top-level fragment, and a last tab "全部" listing the pages
 * that no other page opens.
 */
public class MainActivity extends BaseActivity {

    /** True once the main page is gone: the life page then closes instead of showing. */
    public static boolean skipHotGroup;
    /**
     * Request code of the place entry, matched again in onActivityResult; the other entries use -1
     * and get no result back.
     */
    static final int REQUEST_PLACE = 21;

    /**
     * Index i here is the fragment of tab i, so the tab count is fragments.size() plus one for
     * "全部".
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private TabLayout tabs;
    private LinearLayout entries;
    /** The onboarding hub for the user logged in when the main page shows (none: the login page). */
    private final Intent terminalEntry = new Intent();
    /** The life page for the user logged in (none: the login page). */
    private final Intent lifeEntry = new Intent();
    private Button placeEntry;

    @Override
    public void init() {
        setContentView(R.layout.activity_main);
        // The flag is static and outlives a destroyed instance, so each new main page clears it
        // again.
        skipHotGroup = false;
        tabs = findViewById(R.id.main_tabs);
        entries = findViewById(R.id.main_entries);

        addEntry("登录", new Intent(this, LoginCodeActivity.class));
        // The button is kept so onActivityResult can put the chosen place in its text.
        placeEntry = addEntry("选择位置", new Intent(this, BaiduMapActivity.class), REQUEST_PLACE);
        addEntry("直播", new Intent(this, LiveListPhpActivity.class));
        addEntry("短视频任务", new Intent(this, LittleVideoListAdActivity.class));
        // The fragment gets its callback here, before addTab, so the callback is in place before
        // the tab can ever be shown.
        BaoFragment bao = new BaoFragment();
        // Before the tab is built: its "吃喝玩乐" page hands its search bar's tap to this page.
        bao.setCallback(new AbstractCallback() {
            @Override
            public void callback(int index) {
                startActivity(new Intent(MainActivity.this, SearchStartActivity.class));
            }
        });
        addTab("爆品", bao);
        addTab("本地特产", LocalCharacterFragment.newInstance("本地特产", "1"));
        // lifeEntry still has no target at this point; onResume sets it, and the button reads the
        // same Intent object on each tap.
        addEntry("生活", lifeEntry);
        addEntry("我的人脉", new Intent(this, com.seltalix.android.ui.mine.sixcommunity.MyContactsActivity.class));
        addEntry("我的红包", new Intent(this, com.seltalix.android.ui.red.RedListActivity.class));
        addEntry("10元现金活动", new Intent(this, com.seltalix.android.ui.yunshanfu.YunsfProgressActivity.class));
        addEntry("终端商自助进件", terminalEntry);
        addTab("赚BU", new com.seltalix.android.ui.bu.BUObtainFragment());
        addTab("BU任务", new com.seltalix.android.ui.bu.task.BUTaskFragment());
        addEntry("BU免费兑", new Intent(this, com.seltalix.android.ui.newmain.bumian.BUCheckActivity.class));

        // With the four tabs above at positions 0 to 3, this tab gets position 4, which equals
        // fragments.size(), so show(4) opens the entries pane.
        tabs.addTab(tabs.newTab().setText("全部"));
    }

    /**
     * Order matters: the fragment's list index must equal its tab's position, so both are appended
     * together.
     */
    private void addTab(String title, Fragment fragment) {
        fragments.add(fragment);
        tabs.addTab(tabs.newTab().setText(title));
    }

    private void addEntry(String title, final Intent intent) {
        // A negative request code makes startActivityForResult behave like a plain startActivity,
        // with no result delivered.
        addEntry(title, intent, -1);
    }

    /** An entry whose page answers with a result (requestCode >= 0). */
    private Button addEntry(String title, final Intent intent, final int requestCode) {
        // The button is inflated without being attached (false) so its layout params come from
        // entries, and addView then attaches it once.
        Button button = (Button) LayoutInflater.from(this).inflate(R.layout.item_main_entry, entries, false);
        button.setText(title);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(intent, requestCode);
            }
        });
        entries.addView(button);
        return button;
    }

    @Override
    public void listener() {
        // Only real selections change the page; reselecting the current tab does nothing.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                show(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The listener is attached after the tabs exist, so the first page is shown by hand.
        show(0);
    }

    private void show(int position) {
        // Any position past the last fragment counts as the "全部" tab; the two panes are switched
        // with visibility, so only one is shown.
        boolean all = position >= fragments.size();
        findViewById(R.id.main_all).setVisibility(all ? View.VISIBLE : View.GONE);
        findViewById(R.id.main_content).setVisibility(all ? View.GONE : View.VISIBLE);
        if (!all) {
            // Each tab fragment is added once and kept: they keep their views and pages.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : fragments) {
                // Only fragments already added can be hidden; ones never shown are skipped.
                if (fragment.isAdded()) transaction.hide(fragment);
            }
            Fragment shown = fragments.get(position);
            // A fragment is added the first time its tab opens and only shown after that, and
            // commitNow applies this at once, before show returns.
            if (shown.isAdded()) transaction.show(shown); else transaction.add(R.id.main_content, shown);
            transaction.commitNow();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the button text unchanged.
        if (requestCode == REQUEST_PLACE && resultCode == RESULT_OK) {
            PoiInfo place = data.getParcelableExtra("locationInfo");
            // For a place named A in city B, the button reads "选择位置：A（B）".
            placeEntry.setText("选择位置：" + place.name + "（" + data.getStringExtra("cityName") + "）");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty stored phone means no one is logged in, so both entries below lead to the login
        // page instead.
        String phone = SPDBService.getMoblie(this);
        lifeEntry.setClass(this, phone.isEmpty() ? LoginCodeActivity.class : LifeActivity.class);
        // Each resume overwrites the same extras, so the hub receives the current user's phone (as
        // both name and phone) and user id.
        terminalEntry.setClass(this, phone.isEmpty() ? LoginCodeActivity.class : PeofitActivity.class)
                .putExtra("name", phone).putExtra("phone", phone).putExtra("importerId", SPDBService.getUserId(this));
    }

    @Override
    protected void onDestroy() {
        // Set before super so the life page sees the main page as gone from this point.
        skipHotGroup = true;
        super.onDestroy();
    }
}
