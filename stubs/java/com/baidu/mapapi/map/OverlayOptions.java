// Stand-in for the map SDK's overlay description (the map SDK is not served).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay create();
}
