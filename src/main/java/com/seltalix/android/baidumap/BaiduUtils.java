package com.seltalix.android.baidumap;

import com.baidu.location.LocationClientOption;

/**
 * Settings of the map picker's location requests.
 */
public class BaiduUtils {

    /** The fix must carry its province and city: the picker checks whether that city is open. */
    public static LocationClientOption getLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        return option;
    }
}
