/*
 * Implements the data layer behind the map place picker: device location, reverse geocoding of a
 * point into an address and nearby places, forward geocoding of an address, keyword place search
 * in a city, and a server check of whether a city is open. Each method starts an asynchronous SDK
 * or HTTP request and reports only through the callback object it receives, so results arrive
 * later and not in call order. One lazily created instance is shared, and its only mutable state
 * is poiSearch, which lets a newer keyword search cancel the one still running.
 */
package com.seltalix.android.baidumap;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.seltalix.android.R;
import com.seltalix.android.base.DataReposity;
import com.seltalix.android.common.net.AjaxCallBack;
import com.seltalix.android.common.net.AjaxParams;
import com.seltalix.android.common.net.FinalHttp;
import com.seltalix.android.common.net.HttpConstant;
import com.seltalix.android.entity.CityOpenBean;
import com.seltalix.android.entity.DatasThree;
import com.seltalix.android.entity.ResultNewInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据提供者
 */

public class BaiduDataReposity implements DataReposity {

    private String TAG = "BaiduDataReposity.LOG";

    /**
     * Private so the single instance from getInstance is the only one.
     */
    private BaiduDataReposity() {
    }

    /**
     * Shared instance, typed as the interface so callers depend only on DataReposity.
     */
    private static DataReposity dataReposity;

    /**
     * The keyword search still waiting for its result, or null once that result has been
     * delivered; read and replaced by each getSearchPoints call.
     */
    private PoiSearch poiSearch;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DataReposity getInstance() {
        if (dataReposity == null) {
            dataReposity = new BaiduDataReposity();
        }
        return dataReposity;
    }

    @Override
    public void beginLocation(LocationClient client, final LocationCallBack callBack) {
        // The option from BaiduUtils is set before start, so the client begins with it already in
        // place.
        client.setLocOption(BaiduUtils.getLocationOption());
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {

                // A missing fix is reported as a failure carrying a string resource id, which the
                // view turns into a message.
                if (location != null) {
                    callBack.receiveLocation(location);
                } else {
                    callBack.receiveLocationFail(R.string.baidu_location_fail);
                }
            }
        });
        client.start();
    }

    @Override
    public void getNearByPoints(int pageNum, LatLng location, final NearByCallBack callBack) {
        // A new GeoCoder per request, destroyed by its own listener after the answer, so parallel
        // calls never share one coder.
        final GeoCoder mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // Address and city code go out before the place list, so the view can switch city
                // and start its open check before showing places.
                if (result != null) {
                    callBack.onLocationInfoCallBack(result.getAddressDetail(),result.getCityCode());
                }
                // With no result or no POI list an empty list is still delivered, so the caller
                // can finish its loading state.
                if (result != null && result.getPoiList() != null) {
                    callBack.showNearByPoints(result.getPoiList());
                } else {
                    callBack.showNearByPoints(new ArrayList<PoiInfo>());
                }

                mSearch.destroy();
            }
        });
        // Starts the lookup; the answer arrives in onGetReverseGeoCodeResult above.
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(location));
    }

    @Override
    public void getLocationByAddr(String city, String addr, final AddrCallBack callBack) {
        // Same one-shot coder as getNearByPoints, but only the forward geocode callback does any
        // work.
        final GeoCoder mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (result != null) {
                    callBack.showLocation(result.getLocation());
                    mSearch.destroy();
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

            }
        });

        // The city narrows where the free-text address is looked up.
        mSearch.geocode(new GeoCodeOption().city(city).address(addr));

    }

    @Override
    public void getSearchPoints(int pageNum, String city, String address, final SearchCallBack callBack) {
        // The search still running is cancelled, so only the newest request's result is shown.
        // Each instance is destroyed once: by the next search, or by its own listener.
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        final PoiSearch search = PoiSearch.newInstance();
        poiSearch = search;
        search.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // getAllPoi can be null when nothing matched; it becomes an empty list so
                // showSearchPoints gets a list in this path.
                List<PoiInfo> list = poiResult.getAllPoi();
                if (list == null) {
                    list = new ArrayList<PoiInfo>();
                }
                callBack.showSearchPoints(list);
                search.destroy();
                // The field is cleared only if no newer search replaced it meanwhile; clearing it
                // then would lose the newer instance, which the next call must destroy.
                if (poiSearch == search) {
                    poiSearch = null;
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });

        // pageNum picks which page of the city's keyword results is returned; the activity counts
        // pages from 0.
        search.searchInCity((new PoiCitySearchOption())
                .city(city)
                .keyword(address).pageNum(pageNum));

    }

    /**
     * 验证是否开通城市
     * @param province
     * @param city
     * @param openCallBack
     */
    @Override
    public void checkCityOpen(String province, String city, final OpenCallBack openCallBack) {
        // service names the server endpoint; the whole map is signed by AjaxParams.getSignParams
        // before being posted to NEW_HOST.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("service", "/ilife/mobile/queryCityIsOpen");
        params.put("provincialName", province);
        params.put("municipalName", city);
        FinalHttp.getInstance().post(HttpConstant.NEW_HOST, AjaxParams.getSignParams(params, false),
                new AjaxCallBack<ResultNewInfo<DatasThree<CityOpenBean>>>() {
                    @Override
                    public void onSuccess(ResultNewInfo<DatasThree<CityOpenBean>> cityInfoResultInfo) {
                        super.onSuccess(cityInfoResultInfo);
                        // Code 200 with status NOT_FIND or NOT_OPEN calls waitOpen; code 200 with
                        // any other status treats the city as open and passes its id; any other
                        // code goes to timeOut.
                        if (cityInfoResultInfo.getCode() == 200) {
                            if (cityInfoResultInfo.getDatas().getData().getCityStatus().equals("NOT_FIND") ||
                                    cityInfoResultInfo.getDatas().getData().getCityStatus().equals("NOT_OPEN")) {
                                openCallBack.waitOpen();
                            } else {
                                openCallBack.open(cityInfoResultInfo.getDatas().getData().getCityId());
                            }
                        } else {
                            openCallBack.timeOut();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // Transport failures take the same timeOut path as a non-200 answer.
                        openCallBack.timeOut();
                    }
                });


    }
}
