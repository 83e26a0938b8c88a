/*
 * Shows one fragment at a time in a container, following the RadioGroup's check: onCheckedChanged
 * turns the checked id into a child index, and showTab adds that fragment on first use, shows it
 * and hides the other added ones. The adapter is its group's check listener and remembers the
 * index now shown.
 */
package com.seltalix.android.ui.assets.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Shows one of the fragments in a container by the checked button of a RadioGroup (button i → fragment i).
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

    public interface OnRgsExtraCheckedChangedListener {
        void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
    }

    private final FragmentActivity activity;
    private final List<Fragment> fragments;
    private final int containerId;
    /**
     * -1 so the first showTab call never matches and always runs.
     */
    private int current = -1;
    private OnRgsExtraCheckedChangedListener extraListener;

    public FragmentTabAdapter(FragmentActivity activity, List<Fragment> fragments, int containerId, RadioGroup rgs) {
        this.activity = activity;
        this.fragments = fragments;
        this.containerId = containerId;
        rgs.setOnCheckedChangeListener(this);
        // The listener is set first so check() reaches onCheckedChanged; showTab(0) then covers a
        // first button that was already checked, where check() fires nothing.
        rgs.check(rgs.getChildAt(0).getId());
        showTab(0);
    }

    public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener listener) {
        extraListener = listener;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The index counts every child of the group, so buttons must be its only children for
        // button i to match fragment i.
        int index = group.indexOfChild(group.findViewById(checkedId));
        if (index < 0) return;
        showTab(index);
        if (extraListener != null) extraListener.OnRgsExtraCheckedChanged(group, checkedId, index);
    }

    private void showTab(int index) {
        // A repeat check of the tab already shown builds no transaction.
        if (index == current) return;
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == index && !fragment.isAdded()) ft.add(containerId, fragment);
            if (i == index) ft.show(fragment);
            else if (fragment.isAdded()) ft.hide(fragment);
        }
        // Committing with state loss allowed keeps a tab switch from throwing after the activity
        // has saved its state.
        ft.commitAllowingStateLoss();
        current = index;
    }
}
