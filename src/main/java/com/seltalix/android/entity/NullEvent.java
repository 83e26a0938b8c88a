package com.seltalix.android.entity;

/**
 * A bus event that carries only its name, e.g. "refresh_location_city".
 */
public class NullEvent {

    private final String name;

    public NullEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
