package com.seltalix.android.ui.bu.entity;

/**
 * Bus event about the sign-in and tasks; action "sign" asks for the sign data again.
 */
public class BusSignTaskEvent {

    private final String action;

    public BusSignTaskEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
