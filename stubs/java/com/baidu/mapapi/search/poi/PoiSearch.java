// Stand-in for the search SDK's place search (the place service is not served): searches the place data by city and keyword, 10 a page.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    static final int PAGE_SIZE = 10;

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Page pageNum (from 0) of the city's places matching the keyword. */
    public void searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> all = PlaceData.search(option.city, option.keyword);
        int from = Math.min(all.size(), option.pageNum * PAGE_SIZE);
        final PoiResult result = new PoiResult(new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) listener.onGetPoiResult(result);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
