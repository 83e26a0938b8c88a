/*
 * Shows a paged recommendation list in a two-column staggered grid, with pull-to-refresh and
 * load-more. It requests Urls.RECOMMEND with recommend id 120 and the stored city id. Its layout
 * also has a city area that opens AreaInsActivity for a result, and a search area that hands the
 * value 2 to the callback set by its parent. pageNo is shared by the refresh and load-more
 * listeners, the city event and the response callbacks. A reply for page 1 replaces the list, and
 * later pages are appended. init() registers with the event bus and onDestroy() unregisters.
 */
package com.seltalix.android.ui.newmain.baopin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.seltalix.android.R;
import com.seltalix.android.common.utils.AbstractCallback;
import com.seltalix.android.common.utils.BusProvider;
import com.seltalix.android.common.utils.SPUtils;
import com.seltalix.android.common.widget.StatusLinearLayout;
import com.seltalix.android.common.widget.xrecycleview.GridSpacingItemDecoration;
import com.seltalix.android.common.widget.xrecycleview.XRecyclerView;
import com.seltalix.android.ui.fragment.BaseFragment;
import com.seltalix.android.ui.newmain.AreaInsActivity;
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

public class BaoFragment2 extends BaseFragment {
    /**
     * Handed to BaoAdapter when it is created. onLoad changes it in place with clear and addAll,
     * then notifies the adapter.
     */
    private List<RecommendBean.CommsBean> listData = new ArrayList();
    private BaoAdapter mMainIndexAdapter;
    /**
     * Starts false. Until a successful response sets it, loaded() turns load-more off.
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
    private LinearLayout index_top_left_line;
    private RelativeLayout index_search;
    /**
     * Set by BaoFragment.init() when it creates this fragment. It may be null, so the search click
     * checks it first.
     */
    private AbstractCallback callback;

    public void setCallback(AbstractCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.bao_fragment2, container, false);
        listView = (XRecyclerView) view.findViewById(R.id.index_bottom_list);
        fensi_st_lay = (StatusLinearLayout) view.findViewById(R.id.fensi_st_lay);
        // The grid has two vertical columns. GAP_HANDLING_NONE stops items from being moved
        // between columns to fill gaps.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                System.out.println("获取的滑动值是:" + newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mMainIndexAdapter != null) {
                    // When scrolling stops, only the first item is rebound.
                    mMainIndexAdapter.notifyItemRangeChanged(0, 1);
                }

            }
        });
        listView.setLayoutManager(layoutManager);
        listView.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.bladeview_popup_fontsize)));
        listView.setPullRefreshEnabled(true);
        listView.setLoadingMoreEnabled(true);
        // With no item animator, adapter notifications rebind items without change animations.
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
                // Advanced before the request, so onLoad() fetches the page after the last loaded
                // one; a failed request takes it back.
                pageNo++;
                onLoad();
            }
        });
        index_top_left_line = (LinearLayout) view.findViewById(R.id.index_top_left_line);

        index_top_left_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AreaInsActivity.class);
                // The city picker is opened for a result with request code 1.
                startActivityForResult(intent, 1);
            }
        });
        index_search = (RelativeLayout) view.findViewById(R.id.index_search);
        index_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("搜索点击事件");
                // If no callback was passed down, the click only logs.
                if (callback != null) {
                    System.out.println("进入这");
                    // Passes the fixed value 2 to the callback.
                    callback.callback(2);
                }
            }
        });
        // The first request starts as soon as the view exists, using the current pageNo, which is
        // 1 on a new instance.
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
        // Differs from BaoFragment1's 119. The rest of the request is built the same way.
        params.put("recommendId", 120+"");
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
                    // Told of every change, a cleared page 1 with no new items included.
                    mMainIndexAdapter.notifyDataSetChanged();
                    // With pageSize 10: 7 items set isMoreData to false. 10 items, an empty page
                    // or a null page set it to true.
                    if (response.body().getData().getComms() != null &&
                            response.body().getData().getComms().size() < pageSize &&
                            !response.body().getData().getComms().isEmpty()) {
                        isMoreData = false;
                    } else {
                        isMoreData = true;
                    }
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
