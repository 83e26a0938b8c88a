// Stand-in for the map SDK's gesture settings (the map SDK is not served).
package com.baidu.mapapi.map;

public final class UiSettings {

    boolean scrollGesturesEnabled = true;

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }
}
