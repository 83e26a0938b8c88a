/*
 * Shows a two-column staggered grid of items fetched page by page from Urls.JINGDONG_SKU_LIST,
 * with pull-to-refresh and load-more. onCreateView builds the list, wires the loading listener and
 * starts the first load. The listener only moves pageNo, back to 1 on refresh or up by one on
 * load-more, and then calls onLoad again. onLoad sends the current pageNo, and its callback either
 * replaces listData (page 1) or appends to it, then records in isMoreData whether another page may
 * follow. loaded runs after every request to close the indicators and switch load-more on or off
 * from isMoreData.
 */
package com.seltalix.android.ui.newmain.baopin;

import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltalix.android.R;
import com.seltalix.android.common.widget.StatusLinearLayout;
import com.seltalix.android.common.widget.xrecycleview.GridSpacingItemDecoration;
import com.seltalix.android.common.widget.xrecycleview.XRecyclerView;
import com.seltalix.android.ui.fragment.BaseFragment;
import com.seltalix.android.ui.https.BaseResponse;
import com.seltalix.android.ui.https.DialogCallback;
import com.seltalix.android.ui.https.OkGoUtil;
import com.seltalix.android.ui.https.Urls;
import com.seltalix.android.ui.newmain.Bean.RecommendBean;
import com.seltalix.android.ui.newmain.baopin.adapter.BaoJdAdapter;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaoJDFragment extends BaseFragment {

    private XRecyclerView listView;
    private List<RecommendBean.CommsBean> listData = new ArrayList<>();
    private BaoJdAdapter mMainIndexAdapter;
    /**
     * pageNo is the 1-based page asked for next and is shared by the loading listener and the
     * request callbacks; pageSize is both sent to the server and used to judge whether a page was
     * the last one.
     */
    private int pageNo = 1, pageSize = 20;
    /**
     * Starts false and is set only by a successful answer with data; loaded reads it to decide
     * whether load-more stays enabled.
     */
    private boolean isMoreData;
    private StatusLinearLayout fensi_st_lay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bao_item, container, false);
        listView = (XRecyclerView) view.findViewById(R.id.index_bottom_list);
        fensi_st_lay = (StatusLinearLayout) view.findViewById(R.id.fensi_st_lay);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE the layout manager does not move items between the two columns to
        // close gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        listView.setLayoutManager(layoutManager);
        listView.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.bladeview_popup_fontsize)));
        listView.setPullRefreshEnabled(true);
        listView.setLoadingMoreEnabled(true);
        //禁用掉RecyclerView控件的默认动画
        listView.setItemAnimator(null);
        mMainIndexAdapter = new BaoJdAdapter(getActivity(), listData);
        listView.setAdapter(mMainIndexAdapter);
        listView.setPullRefreshEnabled(true);
        listView.setLoadingMoreEnabled(true);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the success callback clear listData before adding the
                // new items.
                pageNo = 1;
                onLoad();
            }

            @Override
            public void onLoadMore() {
                // pageNo moves before the request is sent; the callbacks step it back if that page
                // fails, so the next load-more asks for it again.
                pageNo++;
                onLoad();
            }
        });
        // Page 1 is requested as soon as the view is built.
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

    @Override
    public void init() {
    }

    /**
     * Each call sends pageNum, pageSize and isManual=1 and leaves listData untouched until an
     * answer arrives.
     */
    public void onLoad() {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", pageNo + "");
        map.put("pageSize", pageSize + "");
        map.put("isManual", "1");

        OkGoUtil.okGoGet(Urls.JINGDONG_SKU_LIST, getContext(), map,true,
                false,new DialogCallback<BaseResponse<RecommendBean>>(getContext(),false) {
                    @Override
                    public void onSuccess(Response<BaseResponse<RecommendBean>> response) {
                        if (response.body().isSuccessed()) {
                            // A successful answer without data leaves listData, pageNo and
                            // isMoreData as they were; loaded still runs from onFinish.
                            if (response.body().getData() == null) {
                                return;
                            }
                            if (pageNo == 1) {
                                listData.clear();
                            }
                            if (response.body().getData().getList()!=null
                                    && response.body().getData().getList().size() > 0
                                    && !response.body().getData().getList().isEmpty()) {
                                listData.addAll(response.body().getData().getList());
                            }
                            // Only a non-empty page shorter than pageSize counts as the last one:
                            // with pageSize 20, 7 items set isMoreData false, while 20 items, an
                            // empty list or a null list set it true.
                            if (response.body().getData().getList()!=null
                                    && response.body().getData().getList().size() < pageSize
                                    && !response.body().getData().getList().isEmpty()) {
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
                        // Same step-back as for an unsuccessful answer, so a failed load-more is
                        // retried with the same page number.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                    }
                });
    }


    private void loaded() {
        listView.refreshComplete();
        // Once the last page was reached, load-more is reported complete with the no-more flag and
        // then disabled; a later refresh whose page 1 is full turns it back on here.
        listView.loadMoreComplete(!isMoreData);
        listView.setLoadingMoreEnabled(isMoreData);
    }
}
