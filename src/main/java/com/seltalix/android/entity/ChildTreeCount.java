package com.seltalix.android.entity;

/**
 * How many people stand at one degree (1 to 6) of the user's invitation network.
 */
public class ChildTreeCount {

    private int parentLevel;
    private int number;

    public int getParentLevel() {
        return parentLevel;
    }

    public int getNumber() {
        return number;
    }
}
