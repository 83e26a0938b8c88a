// Stand-in for the Baidu location SDK's client (not served by a registry): it can be made and stopped; it finds no location.
package com.baidu.location;

import android.content.Context;

public class LocationClient {

    public LocationClient(Context context) {
    }

    public void stop() {
    }
}
