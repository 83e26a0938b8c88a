package com.seltalix.android.ui.bu.entity;

/**
 * One day of the sign-in grid: state 2 signed, 1 today (num BU to gain), 0 to come.
 */
public class TaskSignEntity {

    public int id;
    public int index;
    public int state;
    public int num;
}
