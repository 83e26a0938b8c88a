package com.seltalix.android.ui.home;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.seltalix.android.R;
import com.seltalix.android.appservice.SPDBService;
import com.seltalix.android.ui.BaseActivity;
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

    private final List<Fragment> fragments = new ArrayList<>();
    private TabLayout tabs;
    private LinearLayout entries;
    /** The onboarding hub for the user logged in when the main page shows (none: the login page). */
    private final Intent terminalEntry = new Intent();

    @Override
    public void init() {
        setContentView(R.layout.activity_main);
        skipHotGroup = false;
        tabs = findViewById(R.id.main_tabs);
        entries = findViewById(R.id.main_entries);

        addEntry("登录", new Intent(this, LoginCodeActivity.class));
        addEntry("终端商自助进件", terminalEntry);

        tabs.addTab(tabs.newTab().setText("全部"));
    }

    private void addTab(String title, Fragment fragment) {
        fragments.add(fragment);
        tabs.addTab(tabs.newTab().setText(title));
    }

    private void addEntry(String title, final Intent intent) {
        Button button = (Button) LayoutInflater.from(this).inflate(R.layout.item_main_entry, entries, false);
        button.setText(title);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
        entries.addView(button);
    }

    @Override
    public void listener() {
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
        show(0);
    }

    private void show(int position) {
        boolean all = position >= fragments.size();
        findViewById(R.id.main_all).setVisibility(all ? View.VISIBLE : View.GONE);
        findViewById(R.id.main_content).setVisibility(all ? View.GONE : View.VISIBLE);
        if (!all) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragments.get(position)).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String phone = SPDBService.getMoblie(this);
        terminalEntry.setClass(this, phone.isEmpty() ? LoginCodeActivity.class : PeofitActivity.class)
                .putExtra("name", phone).putExtra("phone", phone).putExtra("importerId", SPDBService.getUserId(this));
    }

    @Override
    protected void onDestroy() {
        skipHotGroup = true;
        super.onDestroy();
    }
}
