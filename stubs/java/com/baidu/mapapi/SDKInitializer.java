// Stand-in for the map SDK's initializer (the map SDK is not served; a renderer is not rebuilt).
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {

    public static void initialize(Context appContext) {
    }
}
