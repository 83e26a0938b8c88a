// Stand-in for the location SDK's listener (the location SDK is not served).
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
