package com.seltalix.android.ui;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the full-screen pages without a title bar.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
