package com.seltalix.android.ui;

/**
 * The fragment base under its older package name.
 */
public class BaseFragment extends com.seltalix.android.ui.fragment.BaseFragment {
}
