/*
 * Defines the map picker's data operations; each one takes a callback interface, declared here,
 * that receives its result instead of a return value.
 */
package com.seltalix.android.base;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.List;

/**
 * The map picker's data source: location, places around a point or matching a name, and whether
 * a city is open. Each answer comes back through its callback.
 */
public interface DataReposity {

    void beginLocation(LocationClient client, LocationCallBack callBack);

    /**
     * Answers through both methods of NearByCallBack: the address details and city code of the
     * point, and the list of places near it.
     */
    void getNearByPoints(int pageNum, LatLng location, NearByCallBack callBack);

    void getLocationByAddr(String city, String addr, AddrCallBack callBack);

    void getSearchPoints(int pageNum, String city, String address, SearchCallBack callBack);

    /**
     * The outcome is one of three calls: waitOpen, open with a city id, or timeOut.
     */
    void checkCityOpen(String province, String city, OpenCallBack openCallBack);

    /**
     * A failure is reported as a resource id rather than as an exception.
     */
    interface LocationCallBack {
        void receiveLocation(BDLocation location);

        void receiveLocationFail(int resId);
    }

    interface NearByCallBack {
        void onLocationInfoCallBack(ReverseGeoCodeResult.AddressComponent addressDetail, int cityCode);

        void showNearByPoints(List<PoiInfo> points);
    }

    interface AddrCallBack {
        void showLocation(LatLng location);
    }

    interface SearchCallBack {
        void showSearchPoints(List<PoiInfo> points);
    }

    interface OpenCallBack {
        void waitOpen();

        void open(String cityId);

        void timeOut();
    }
}
