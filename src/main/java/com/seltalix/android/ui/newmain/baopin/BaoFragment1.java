/*
 * Shows one paged recommendation list in a two-column staggered grid, with pull-to-refresh and
 * load-more. onLoad() sends a GET to Urls.RECOMMEND with the stored city id, a fixed recommend id,
 * pageNo and pageSize. Its callback replaces the list on page 1 or appends to it on later pages,
 * and loaded() closes both indicators afterwards. pageNo is shared state: the refresh and
 * load-more listeners, the city event and the response callbacks all read or change it. init()
 * registers with the event bus and onDestroy() unregisters.
 */
package com.seltalix.android.ui.newmain.baopin;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltalix.android.R;
import com.seltalix.android.common.utils.BusProvider;
import com.seltalix.android.common.utils.SPUtils;
import com.seltalix.android.common.widget.StatusLinearLayout;
import com.seltalix.android.common.widget.xrecycleview.GridSpacingItemDecoration;
import com.seltalix.android.common.widget.xrecycleview.XRecyclerView;
import com.seltalix.android.ui.fragment.BaseFragment;
import com.seltalix.android.ui.https.BaseResponse;
import com.seltalix.android.ui.https.DialogCallback;
import com.seltalix.android.ui.https.OkGoUtil;
import com.seltalix.android.ui.https.Urls;
import com.seltalix.android.ui.newmain.Bean.RecommendBean;
import com.seltalix.android.ui.newmain.baopin.adapter.BaoAdapter;
import com.lzy.okgo.model.Response;
import com.seltalix.android.entity.NullEvent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaoFragment1 extends BaseFragment {

    /**
     * Handed to BaoAdapter when it is created. onLoad changes it in place with clear and addAll,
     * then notifies the adapter.
     */
    private List<RecommendBean.CommsBean> listData = new ArrayList();
    private BaoAdapter mMainIndexAdapter;
    /**
     * Starts false. If no successful response has arrived yet, loaded() sees false and turns
     * load-more off.
     */
    private boolean isMoreData;
    /**
     * Page numbers start at 1 and are sent as pageNum. Page 1 means the list is replaced, not
     * appended to.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private StatusLinearLayout fensi_st_lay;
    private XRecyclerView listView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.bao_item, container, false);
        listView = (XRecyclerView) view.findViewById(R.id.index_bottom_list);
        fensi_st_lay = (StatusLinearLayout) view.findViewById(R.id.fensi_st_lay);
        // The grid has two vertical columns. GAP_HANDLING_NONE stops the layout manager from
        // moving items between columns to fill gaps.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                System.out.println("获取的滑动值是:" + newState);
                // When a scroll stops, only the first item is rebound.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mMainIndexAdapter != null) {
                    mMainIndexAdapter.notifyItemRangeChanged(0, 1);
                }

            }
        });
        listView.setLayoutManager(layoutManager);
        listView.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.bladeview_popup_fontsize)));
        listView.setPullRefreshEnabled(true);
        listView.setLoadingMoreEnabled(true);
        // With no item animator, notifyDataSetChanged and notifyItemRangeChanged rebind items
        // without change animations.
        listView.setItemAnimator(null);
        mMainIndexAdapter = new BaoAdapter(getActivity(), listData);
        listView.setAdapter(mMainIndexAdapter);
        listView.setPullRefreshEnabled(true);
        listView.setLoadingMoreEnabled(true);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the success handler clear the old items before adding
                // the new ones.
                pageNo = 1;
                onLoad();
            }

            @Override
            public void onLoadMore() {
                // The page number is advanced before the request, so onLoad() always asks for the
                // current pageNo; a failed request takes it back.
                pageNo++;
                onLoad();
            }
        });
        // The first request starts as soon as the view exists, using whatever pageNo holds, which
        // is 1 on a new instance.
        onLoad();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onLoad() {
        HashMap<String, String> params = new HashMap<>();
        // The city id is read from stored app values and defaults to "62" when none is stored.
        params.put("cityId", (String) SPUtils.getFromApp("city_id","62"));
        // This id is the only request value that differs from BaoFragment2, which sends 120.
        params.put("recommendId", 119+"");
        params.put("pageNum", pageNo + "");
        params.put("pageSize", pageSize + "");
        OkGoUtil.okGoGet(Urls.RECOMMEND, getContext(), params, true, false, new DialogCallback<BaseResponse<RecommendBean>>(getContext(), false) {
            @Override
            public void onSuccess(Response<BaseResponse<RecommendBean>> response) {
                // An unsuccessful body leaves the list unchanged, and a load-more page is taken
                // back.
                if (response.body().isSuccessed()) {
                    if (pageNo == 1) {
                        listData.clear();
                    }

                    if (response.body().getData().getComms() != null && response.body().getData().getComms().size() > 0 && !response.body().getData().getComms().isEmpty()) {
                        listData.addAll(response.body().getData().getComms());
                        System.out.println("进入这+++++++++++++++");
                    }
                    // With pageSize 10: a page of 7 items sets isMoreData to false. A page of 10
                    // sets it to true. An empty or null page also sets it to true, so load-more
                    // stays enabled.
                    if (response.body().getData().getComms() != null &&
                            response.body().getData().getComms().size() < pageSize &&
                            !response.body().getData().getComms().isEmpty()) {
                        isMoreData = false;
                    } else {
                        isMoreData = true;
                    }
                    mMainIndexAdapter.notifyDataSetChanged();
                } else if (pageNo > 1) {
                    pageNo--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loaded();
            }

            @Override
            public void onError(Response<BaseResponse<RecommendBean>> response) {
                super.onError(response);
                // Page 1 is never decremented, so pageNo stays at 1 or above.
                if (pageNo > 1) {
                    pageNo--;
                }
            }
        });
    }

    /**
     * Hands the inverse of isMoreData to loadMoreComplete, and keeps load-more enabled only while
     * more pages are expected.
     */
    private void loaded() {
        listView.refreshComplete();
        listView.loadMoreComplete(!isMoreData);
        listView.setLoadingMoreEnabled(isMoreData);
    }

    @Override
    public void init() {
        // Bus events reach cityChanged only after init() has registered this instance.
        BusProvider.getBusInstance().register(this);
    }

    /** A city picked in the city picker (AreaInsActivity): the list loads again from page 1. */
    @Subscribe
    public void cityChanged(NullEvent event) {
        // NullEvent carries only a name. Any name other than this one is ignored.
        if ("refresh_location_city".equals(event.getName())) {
            pageNo = 1;
            onLoad();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown, so no bus event reaches this fragment during
        // or after destruction.
        BusProvider.getBusInstance().unregister(this);
        super.onDestroy();
    }


}
