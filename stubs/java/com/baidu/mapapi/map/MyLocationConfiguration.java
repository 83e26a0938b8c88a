// Stand-in for the map SDK's my-location layer settings (the map SDK is not served).
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {

    /** FOLLOWING keeps the map centred on the my-location data. */
    public enum LocationMode { NORMAL, FOLLOWING }

    final LocationMode mode;
    final boolean enableDirection;
    final BitmapDescriptor marker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor marker) {
        this.mode = mode;
        this.enableDirection = enableDirection;
        this.marker = marker;
    }
}
