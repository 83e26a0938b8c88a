package com.seltalix.android.ui.newmain.terminal;

/**
 * Base of the terminal-merchant pages: the app's page base.
 */
public class BaseActivity extends com.seltalix.android.ui.BaseActivity {
}
