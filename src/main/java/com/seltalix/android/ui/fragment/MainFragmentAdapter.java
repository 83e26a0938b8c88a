/*
 * Feeds a ViewPager the given fragments and tab titles, paired by position; the pager asks for a
 * page by index and reads its title at the same index.
 */
package com.seltalix.android.ui.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a tabbed pager, each with its title (paired by index).
 */
public class MainFragmentAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;
    /**
     * Must have at least as many entries as fragments, or getPageTitle fails on the last pages.
     */
    private final List<String> titles;

    public MainFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles, Context context) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
