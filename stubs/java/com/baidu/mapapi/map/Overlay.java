// Stand-in for the map SDK's overlay on the map (the map SDK is not served).
package com.baidu.mapapi.map;

public abstract class Overlay {

    int zIndex;
}
