package com.seltalix.android.ui.bu;

/**
 * The tasks in a RecyclerView (the earn page keeps a field of this type and no list uses it yet).
 */
public class BUTaskRceyAdapter {
}
