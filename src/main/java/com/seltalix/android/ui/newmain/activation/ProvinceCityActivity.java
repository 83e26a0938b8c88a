/*
 * Loads all provinces when the page opens, then loads the cities of whichever province is tapped
 * by asking the same area endpoint with that province's areaId as parentId. Provinces and cities
 * use two different bean and adapter types. The lists are owned here and handed to the adapters,
 * which are refreshed after each change. Tapping a city returns the ids and names of the
 * remembered province and of that city, then closes the page.
 */
package com.seltalix.android.ui.newmain.activation;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.seltalix.android.R;
import com.seltalix.android.ui.BaseActivity;
import com.seltalix.android.ui.https.BaseResponse;
import com.seltalix.android.ui.https.DialogCallback;
import com.seltalix.android.ui.https.OkGoUtil;
import com.seltalix.android.ui.https.Urls;
import com.seltalix.android.ui.newmain.activation.adapter.CityAdapter;
import com.seltalix.android.ui.newmain.activation.bean.CityListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Picks a province, then one of its cities (both lists from the server); answers provinceId,
 * provinceName, cityId and cityName.
 */
public class ProvinceCityActivity extends BaseActivity {

    /**
     * Both lists are final because the adapters keep these same objects; they are changed in place
     * and then notified, never replaced.
     */
    private final List<CityListBean> provinces = new ArrayList<>();
    private final List<com.seltalix.android.ui.newmain.terminal.bean.CityListBean> cities = new ArrayList<>();
    private CityAdapter provinceAdapter;
    private com.seltalix.android.ui.newmain.terminal.adapter.CityAdapter cityAdapter;
    /**
     * Last tapped province; it is read when a city is chosen, to fill provinceId and provinceName.
     */
    private CityListBean province;

    @Override
    public void init() {
        setContentView(R.layout.activity_province_city);
        RecyclerView provinceList = findViewById(R.id.province_list);
        RecyclerView cityList = findViewById(R.id.city_list);
        provinceList.setLayoutManager(new LinearLayoutManager(this));
        cityList.setLayoutManager(new LinearLayoutManager(this));
        provinceAdapter = new CityAdapter(this, provinces);
        provinceAdapter.setBackGround(getResources().getColor(R.color.line_gray));
        cityAdapter = new com.seltalix.android.ui.newmain.terminal.adapter.CityAdapter(this, cities);
        provinceList.setAdapter(provinceAdapter);
        cityList.setAdapter(cityAdapter);
        provinceAdapter.setOnItemClickListener(new CityAdapter.onItemClickListener() {
            @Override
            public void onItemClick(CityListBean item) {
                province = item;
                // Old cities are cleared, and shown cleared, before the request, so a city of the
                // previous province cannot be picked while the new list loads.
                cities.clear();
                cityAdapter.notifyDataSetChanged();
                if (item != null) {
                    loadCities(item.getAreaId());
                }
            }
        });
        cityAdapter.setOnItemClickListener(new com.seltalix.android.ui.newmain.terminal.adapter.CityAdapter.onItemClickListener() {
            @Override
            public void onItemClick(com.seltalix.android.ui.newmain.terminal.bean.CityListBean bean) {
                if (bean != null) {
                    // province is set by now, because the city list stays empty until a province
                    // has been tapped.
                    setResult(RESULT_OK, new Intent().putExtra("provinceId", province.getAreaId()).putExtra("provinceName", province.getAreaName())
                            .putExtra("cityId", bean.getAreaId()).putExtra("cityName", bean.getAreaName()));
                    finish();
                }
            }
        });
        topInfoSet("选择开户城市", "", new TopClickLisenter() {
            @Override
            public void rightClick() {
            }

            @Override
            public void leftClick() {
                // Leaving by back sets no result, so the caller gets RESULT_CANCELED.
                finish();
            }
        });
        // Unlike loadCities, no parentId is sent here; the answer fills the province list.
        OkGoUtil.okGoGet(Urls.AREA_LIST, this, new HashMap<String, String>(), false, true, new DialogCallback<BaseResponse<List<CityListBean>>>(this, true) {
            @Override
            public void onSuccess(Response<BaseResponse<List<CityListBean>>> response) {
                provinces.addAll(response.body().getData());
                provinceAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadCities(String provinceId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("parentId", provinceId);
        OkGoUtil.okGoGet(Urls.AREA_LIST, this, params, false, true, new DialogCallback<BaseResponse<List<com.seltalix.android.ui.newmain.terminal.bean.CityListBean>>>(this, true) {
            @Override
            public void onSuccess(Response<BaseResponse<List<com.seltalix.android.ui.newmain.terminal.bean.CityListBean>>> response) {
                if (response.body().isSuccessed()) {
                    cities.addAll(response.body().getData());
                    cityAdapter.notifyDataSetChanged();
                } else {
                    // On a failed answer the server's message is shown, and the city list stays
                    // empty from the clear done on the tap.
                    Toast.makeText(ProvinceCityActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
