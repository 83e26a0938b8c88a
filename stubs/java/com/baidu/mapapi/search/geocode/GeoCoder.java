// Stand-in for the search SDK's geocoder (the geocoding service is not served): looks points and names up in the place data.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

    /** Places within this distance of a point are its nearby places. */
    static final double NEARBY_METRES = 2000;
    static final int NEARBY_MAX = 10;

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** The city of the nearest place, and the places near the point, nearest first. */
    public void reverseGeoCode(ReverseGeoCodeOption option) {
        List<PoiInfo> sorted = PlaceData.nearest(option.location);
        PoiInfo nearest = sorted.get(0);
        ReverseGeoCodeResult.AddressComponent address = new ReverseGeoCodeResult.AddressComponent();
        address.province = nearest.province;
        address.city = nearest.city;
        List<PoiInfo> near = new ArrayList<>();
        for (PoiInfo place : sorted) {
            if (near.size() == NEARBY_MAX || PlaceData.distance(place.location, option.location) > NEARBY_METRES) break;
            near.add(place);
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(address, nearest.cityCode, near);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) listener.onGetReverseGeoCodeResult(result);
            }
        });
    }

    /** The location of the first place of the city with that name or address; null when none. */
    public void geocode(GeoCodeOption option) {
        List<PoiInfo> found = PlaceData.search(option.city, option.address);
        final GeoCodeResult result = found.isEmpty() ? null : new GeoCodeResult(found.get(0).location);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) listener.onGetGeoCodeResult(result);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
