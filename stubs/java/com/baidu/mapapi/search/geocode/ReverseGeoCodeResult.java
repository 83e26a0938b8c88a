// Stand-in for the search SDK's reverse-geocode answer (the search SDK is not served).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class ReverseGeoCodeResult {

    /** The province and city of a point. */
    public static class AddressComponent {
        public String province;
        public String city;
    }

    private final AddressComponent addressDetail;
    private final int cityCode;
    private final List<PoiInfo> poiList;

    ReverseGeoCodeResult(AddressComponent addressDetail, int cityCode, List<PoiInfo> poiList) {
        this.addressDetail = addressDetail;
        this.cityCode = cityCode;
        this.poiList = poiList;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public int getCityCode() {
        return cityCode;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
