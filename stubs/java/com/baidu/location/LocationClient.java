// Stand-in for the location SDK's client (a GPS fix is a device): start() delivers one fix at the place of the data that the setting baidu.location names.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    /** Delivers the fix (null when the setting names no known place) to each listener. */
    public void start() {
        started = true;
        PoiInfo place = PlaceData.fix();
        final BDLocation fix = place == null ? null : new BDLocation();
        if (fix != null) {
            fix.latitude = place.location.latitude;
            fix.longitude = place.location.longitude;
            if (option.needAddress) {
                fix.province = place.province;
                fix.city = place.city;
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    if (started) listener.onReceiveLocation(fix);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
