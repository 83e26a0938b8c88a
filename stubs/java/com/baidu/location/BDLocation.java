// Stand-in for the location SDK's fix (the location SDK is not served).
package com.baidu.location;

public class BDLocation {

    double latitude;
    double longitude;
    String province;
    String city;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
