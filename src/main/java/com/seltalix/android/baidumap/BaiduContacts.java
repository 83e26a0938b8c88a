/*
 * Declares the contract between the map picker screen and its presenter: the presenter starts
 * location, nearby and keyword searches and the city-open check, and the view receives each result
 * through its own method.
 */
package com.seltalix.android.baidumap;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.List;

/**
 * The map picker's view and presenter.
 */
public interface BaiduContacts {

    interface BaiduView {
        /**
         * Called by BaiduPresenterImpl's constructor, so the view can send requests to its
         * presenter.
         */
        void setPrenter(BaiduPresenter presenter);

        void onLocationCallBack(BDLocation bdLocation);

        void onLocationFailure(int resId);

        void onNearByCallBack(List<PoiInfo> datas);

        void onSearchPoints(List<PoiInfo> datas);

        void showSearchLocation(LatLng latLng);

        void onCityInfoCallBack(ReverseGeoCodeResult.AddressComponent addressDetail, int cityCode);

        /**
         * open, waitOpen and timeOut are the three possible answers of the city-open check.
         */
        void open(String cityId);

        void waitOpen();

        void timeOut();
    }

    interface BaiduPresenter {
        void beginLocation(LocationClient client);

        void getNearByPoints(int pageNum, LatLng latLng);

        void getSearchPoints(int pageNum, String city, String keyword);

        void checkOpen(String province, String city);
    }
}
