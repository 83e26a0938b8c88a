package com.seltalix.android.ui.bureau.controls;

import com.seltalix.android.common.TDatas;
import com.seltalix.android.entity.ResultNewInfo;
import com.seltalix.android.ui.bureau.bean.CityInfo;

/**
 * The bureau pages' city and circle lists; pages that show them implement its callback.
 */
public class BureauControler {

    public interface CityCallBack {
        void onCitySuccess(ResultNewInfo<TDatas<CityInfo, CityInfo>> listInfo);

        void onCircleSuccess(ResultNewInfo<TDatas<CityInfo, CityInfo>> listInfo);

        void onFailure(String errorMsg);
    }
}
