/*
 * Sends the trimmed keyword and the stored city id to the goods search, then replaces the
 * two-column grid's contents with the results. It shows an empty message when there are none. The
 * result list is owned here and shared with a BaoAdapter that has no fixed title, so a tapped
 * good's page takes the good's name.
 */
package com.seltalix.android.ui.newmain.search;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.seltalix.android.R;
import com.seltalix.android.common.utils.SPUtils;
import com.seltalix.android.ui.BaseActivity;
import com.seltalix.android.ui.https.BaseResponse;
import com.seltalix.android.ui.https.DialogCallback;
import com.seltalix.android.ui.https.OkGoUtil;
import com.seltalix.android.ui.https.Urls;
import com.seltalix.android.ui.newmain.Bean.RecommendBean;
import com.seltalix.android.ui.newmain.baopin.adapter.BaoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Searches the goods by name (in the chosen city) and shows them in a grid.
 */
public class SearchStartActivity extends BaseActivity {

    /**
     * Changed in place and never replaced, since the adapter keeps this same list.
     */
    private final List<RecommendBean.CommsBean> listData = new ArrayList<>();
    private BaoAdapter adapter;
    private EditText edtSearch;
    private TextView tvEmpty;

    @Override
    public void init() {
        setContentView(R.layout.activity_search_start);
        topInfoSet("搜索", "", new TopClickLisenter() {
            @Override
            public void rightClick() {
            }

            @Override
            public void leftClick() {
                finish();
            }
        });
        edtSearch = findViewById(R.id.search_edit);
        tvEmpty = findViewById(R.id.search_empty);
        RecyclerView list = findViewById(R.id.search_list);
        list.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new BaoAdapter(this, listData);
        list.setAdapter(adapter);
        findViewById(R.id.search_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty keyword is not stopped here; it is sent as is.
                search(edtSearch.getText().toString().trim());
            }
        });
    }

    private void search(String keyword) {
        HashMap<String, String> map = new HashMap<>();
        map.put("keyword", keyword);
        // The stored value is cast to String, so it must have been saved as one.
        map.put("cityId", (String) SPUtils.getFromApp("city_id", "62"));
        OkGoUtil.okGoGet(Urls.SEARCH_GOODS, this, map, true, true, new DialogCallback<BaseResponse<RecommendBean>>(this, true) {
            @Override
            public void onSuccess(Response<BaseResponse<RecommendBean>> response) {
                // Cleared first so each search replaces the previous results; a failed answer, or
                // one without goods, ends with an empty list.
                listData.clear();
                if (response.body().isSuccessed() && response.body().getData().getComms() != null) {
                    listData.addAll(response.body().getData().getComms());
                }
                adapter.notifyDataSetChanged();
                // Visibility is set on every answer, so the empty message hides again after a
                // later search finds goods.
                tvEmpty.setVisibility(listData.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
