/*
 * Passes the map picker's requests from the view to the data repository and relays every answer
 * back to the matching view method, doing no work of its own. It registers itself as the callback
 * for each repository call, so one instance serves all five callback interfaces. The constructor
 * also hands itself to the view via setPrenter, so the view holds its presenter as soon as this
 * object exists.
 */
package com.seltalix.android.baidumap;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.seltalix.android.base.DataReposity;

import java.util.List;

/**
 * Links the map picker's view to its data source: hands the view's requests on and the answers
 * back. It registers itself with the view on construction.
 */
public class BaiduPresenterImpl implements BaiduContacts.BaiduPresenter, DataReposity.LocationCallBack,
        DataReposity.NearByCallBack, DataReposity.AddrCallBack, DataReposity.SearchCallBack, DataReposity.OpenCallBack {

    private final DataReposity dataReposity;
    private final BaiduContacts.BaiduView view;

    public BaiduPresenterImpl(DataReposity dataReposity, BaiduContacts.BaiduView view) {
        this.dataReposity = dataReposity;
        this.view = view;
        // The view learns its presenter only here, so creating the presenter is what wires the
        // view to it.
        view.setPrenter(this);
    }

    @Override
    public void beginLocation(LocationClient client) {
        dataReposity.beginLocation(client, this);
    }

    @Override
    public void getNearByPoints(int pageNum, LatLng latLng) {
        dataReposity.getNearByPoints(pageNum, latLng, this);
    }

    @Override
    public void getSearchPoints(int pageNum, String city, String keyword) {
        dataReposity.getSearchPoints(pageNum, city, keyword, this);
    }

    @Override
    public void checkOpen(String province, String city) {
        dataReposity.checkCityOpen(province, city, this);
    }

    @Override
    public void receiveLocation(BDLocation location) {
        view.onLocationCallBack(location);
    }

    @Override
    public void receiveLocationFail(int resId) {
        view.onLocationFailure(resId);
    }

    /**
     * The reverse-geocoded address from a nearby search goes to the view's onCityInfoCallBack
     * under a different name.
     */
    @Override
    public void onLocationInfoCallBack(ReverseGeoCodeResult.AddressComponent addressDetail, int cityCode) {
        view.onCityInfoCallBack(addressDetail, cityCode);
    }

    @Override
    public void showNearByPoints(List<PoiInfo> points) {
        view.onNearByCallBack(points);
    }

    @Override
    public void showLocation(LatLng location) {
        // Answers of getLocationByAddr reach the view as showSearchLocation.
        view.showSearchLocation(location);
    }

    @Override
    public void showSearchPoints(List<PoiInfo> points) {
        view.onSearchPoints(points);
    }

    /**
     * The three city-open outcomes pass through under the same names.
     */
    @Override
    public void waitOpen() {
        view.waitOpen();
    }

    @Override
    public void open(String cityId) {
        view.open(cityId);
    }

    @Override
    public void timeOut() {
        view.timeOut();
    }
}
