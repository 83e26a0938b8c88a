// Stand-in for the search SDK's place (the search SDK is not served): name, address, city and location.
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

/**
 * Holds only name, address, city, province, city code and location, unlike the SDK's richer place,
 * and parcels the location as latitude then longitude.
 */
public class PoiInfo implements Parcelable {

    public String name;
    public String address;
    public String city;
    public String province;
    public int cityCode;
    public LatLng location;

    public PoiInfo() {
    }

    protected PoiInfo(Parcel in) {
        name = in.readString();
        address = in.readString();
        city = in.readString();
        province = in.readString();
        cityCode = in.readInt();
        location = new LatLng(in.readDouble(), in.readDouble());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(province);
        dest.writeInt(cityCode);
        dest.writeDouble(location.latitude);
        dest.writeDouble(location.longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PoiInfo> CREATOR = new Creator<PoiInfo>() {
        @Override
        public PoiInfo createFromParcel(Parcel in) {
            return new PoiInfo(in);
        }

        @Override
        public PoiInfo[] newArray(int size) {
            return new PoiInfo[size];
        }
    };
}
