package com.seltalix.android.ui.bu.entity;

/**
 * A task that earns BU.
 */
public class BUTaskEntity {

    public String taskName;
    public String taskDesc;
    public int taskBu;
}
