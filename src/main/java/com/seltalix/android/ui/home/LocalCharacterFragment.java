/*
 * Shows a paged two-column grid of items for one special shop, loaded from Urls.specialShopList
 * with pull-to-refresh and load-more. newInstance stores the tag and shop id as arguments, which
 * onCreateView reads back before building the list and making the first request. The pageNo field
 * is shared between the list listeners and onLoad: refresh resets it to 1 and load-more increments
 * it before each request, and the response handler replaces or extends listData to match. loaded
 * closes both indicators and turns load-more on or off from isMoreData.
 */
package com.seltalix.android.ui.home;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.seltalix.android.R;
import com.seltalix.android.common.widget.StatusLinearLayout;
import com.seltalix.android.common.widget.xrecycleview.GridItemDecoration;
import com.seltalix.android.common.widget.xrecycleview.XRecyclerView;
import com.seltalix.android.ui.fragment.BaseFragment;
import com.seltalix.android.ui.https.BaseResponse;
import com.seltalix.android.ui.https.DialogCallback;
import com.seltalix.android.ui.https.OkGoUtil;
import com.seltalix.android.ui.https.Urls;
import com.seltalix.android.ui.newmain.Bean.LocalCharacterDataBean;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalCharacterFragment extends BaseFragment {
    private XRecyclerView listView;
    /**
     * Backing list handed to the adapter by reference; it is changed in place, so
     * notifyDataSetChanged is enough to show new pages.
     */
    private List<LocalCharacterDataBean.CharacterDataBean> listData = new ArrayList<>();
    private LocalCharacterFragmentAdapter mMainIndexAdapter;
    /**
     * 1-based page index sent as pageNum.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private StatusLinearLayout fensi_st_lay;
    private LinearLayout empty_view;
    private String tagStr;
    private String specialShopId;

    /**
     * True when the last page came back full, meaning another page may exist; loaded reads it to
     * enable or disable load-more.
     */
    private boolean isMoreData;

    /**
     * tagStr is stored under key and tagData under specialShopId; onCreateView reads the same
     * keys, so they must stay in step.
     */
    public static LocalCharacterFragment newInstance(String tagStr, String tagData) {

        Bundle args = new Bundle();
        args.putString("key", tagStr);
        args.putString("specialShopId", tagData);
        LocalCharacterFragment fragment = new LocalCharacterFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void init() {


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Requires the arguments that newInstance sets; a fragment created without them has no
        // bundle to read here.
        tagStr = getArguments().getString("key");
        specialShopId = getArguments().getString("specialShopId");
        View view = inflater.inflate(R.layout.bao_item, container, false);

        listView = (XRecyclerView) view.findViewById(R.id.index_bottom_list);
        empty_view = (LinearLayout) view.findViewById(R.id.empty_view);
        fensi_st_lay = (StatusLinearLayout) view.findViewById(R.id.fensi_st_lay);
        fensi_st_lay.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        listView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));


        // Span count 2 lays items out two per row; the item spacing is a pixel size taken from a
        // dimension resource.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        listView.setLayoutManager(layoutManager);
        listView.addItemDecoration(new GridItemDecoration(getResources().getDimensionPixelSize(R.dimen.bladeview_popup_fontsize)));
        //启用下拉刷新功能
        listView.setPullRefreshEnabled(true);
        //启用上拉加载功能
        listView.setLoadingMoreEnabled(true);
        // With the item animator removed, notifyDataSetChanged redraws rows without change
        // animations.
        listView.setItemAnimator(null);
        mMainIndexAdapter = new LocalCharacterFragmentAdapter(getActivity(), listData, tagStr);

        listView.setAdapter(mMainIndexAdapter);
        //启用下拉刷新功能
        listView.setPullRefreshEnabled(true);
        //启用上拉加载功能
        listView.setLoadingMoreEnabled(true);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh goes back to page 1, so the handler clears the old rows before adding
                // new ones.
                pageNo = 1;
                onLoad();
            }

            @Override
            public void onLoadMore() {
                // The page number is raised before the request, so the response handler sees the
                // page being fetched.
                pageNo++;
                onLoad();
            }
        });
        // The first page is requested as soon as the view is built.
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
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", "" + pageNo);
        map.put("pageSize", "" + pageSize);
        // All values are sent as strings; for example, the second load-more sends pageNum 3 and
        // pageSize 20.
        map.put("specialShopId", specialShopId);

        OkGoUtil.okGoPostJson(Urls.specialShopList, getContext(), map, true, false, new DialogCallback<BaseResponse<LocalCharacterDataBean>>(getContext(), false) {


            @Override
            public void onSuccess(final Response<BaseResponse<LocalCharacterDataBean>> response) {
                // loaded runs here with the previous isMoreData; the later onFinish call applies
                // the value computed below.
                loaded();
                if (response.body().isSuccessed()) {
                    // The empty view appears only for an empty first page; an empty later page
                    // keeps the existing rows visible.
                    if (pageNo == 1 && (response.body().getData() == null || response.body().getData().getList() == null || response.body().getData().getList().size() == 0)) {
                        empty_view.setVisibility(View.VISIBLE);
                        fensi_st_lay.setVisibility(View.GONE);
                    } else {
                        empty_view.setVisibility(View.GONE);
                        fensi_st_lay.setVisibility(View.VISIBLE);
                    }
                    if (response.body().getData() == null)
                        return;
                    // Page 1 replaces the rows; later pages append to them.
                    if (pageNo == 1) {
                        listData.clear();
                    }
                    if (response.body().getData().getList() != null && response.body().getData().getList().size() > 0 && !response.body().getData().getList().isEmpty()) {
                        listData.addAll(response.body().getData().getList());
                    }

                    // A short page marks the end: with pageSize 20, a page of 20 rows keeps
                    // load-more on, while 13 rows or a missing list turn it off.
                    if (response.body().getData().getList() == null || response.body().getData().getList().size() < pageSize) {
                        isMoreData = false;
                    } else {
                        isMoreData = true;
                    }
                    mMainIndexAdapter.notifyDataSetChanged();


                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loaded();
            }

            @Override
            public void onError(Response<BaseResponse<LocalCharacterDataBean>> response) {
                super.onError(response);
                loaded();
            }

        });

    }

    private void loaded() {
        listView.refreshComplete();
        // loadMoreComplete gets true when no more data remains, and setLoadingMoreEnabled then
        // hides load-more until a later response sets isMoreData true again.
        listView.loadMoreComplete(!isMoreData);
        listView.setLoadingMoreEnabled(isMoreData);


    }


}
