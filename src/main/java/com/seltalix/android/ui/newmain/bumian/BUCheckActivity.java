/*
 * Builds a screen with a header, made of a horizontal strip, a grid and an image banner, above a
 * two-column staggered list that pages. All content comes from Urls.RECOMMEND, chosen by
 * recommendId: 189 for the banner, 112 for the strip, 113 for the grid and 114 for the paged list.
 * init builds the list and its header, which starts the banner request, then onLoad asks for all
 * three list slots. Pull-to-refresh and load-more only move pageNo and ask for slot 114 again.
 * Each request captures the page it asked for, so answers that arrive after pageNo has moved are
 * judged against it. Banner taps are gated by the stored role and login token.
 */
package com.seltalix.android.ui.newmain.bumian;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltalix.android.R;
import com.seltalix.android.appservice.SPDBService;
import com.seltalix.android.common.utils.BaiduMtj;
import com.seltalix.android.common.utils.DialogUtil;
import com.seltalix.android.common.utils.SPUtils;
import com.seltalix.android.common.utils.ToolUtlis;
import com.seltalix.android.common.widget.GridviewForScrool;
import com.seltalix.android.common.widget.MyPagerGalleryView;
import com.seltalix.android.common.widget.xrecycleview.GridSpacingItemDecoration;
import com.seltalix.android.common.widget.xrecycleview.XRecyclerView;
import com.seltalix.android.entity.home.BannerInfo;
import com.seltalix.android.ui.BaseActivity;
import com.seltalix.android.ui.home.LoginCodeActivity;
import com.seltalix.android.ui.home.MyLinearLayoutManager;
import com.seltalix.android.ui.https.BaseResponse;
import com.seltalix.android.ui.https.DialogCallback;
import com.seltalix.android.ui.https.OkGoUtil;
import com.seltalix.android.ui.https.Urls;
import com.seltalix.android.ui.newmain.Bean.RecommendBean;
import com.seltalix.android.ui.newmain.bumian.adapter.BUCheckAdapter;
import com.seltalix.android.ui.newmain.bumian.adapter.BuCheckGridAdapter;
import com.seltalix.android.ui.newmain.bumian.adapter.BuCheckGridAdapter2;
import com.seltalix.android.ui.webview.ShopWebViewActivity;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BUCheckActivity extends BaseActivity implements View.OnClickListener {

    /**
     * listData feeds the staggered list (slot 114); list feeds the horizontal strip (112) and
     * list2 the grid (113), and getThreeData refills each in place before notifying its adapter.
     */
    private XRecyclerView listView;
    private List<RecommendBean.CommsBean> listData = new ArrayList<>();

    private BUCheckAdapter mMainIndexAdapter;
    private BuCheckGridAdapter indexThreeGridAdapter;
    private BuCheckGridAdapter2 indexThreeGridAdapter2;

    private List<RecommendBean.CommsBean> list = new ArrayList<>();
    private List<RecommendBean.CommsBean> list2 = new ArrayList<>();


    /**
     * pageNo is the page of slot 114 asked for next, changed by the loading listener and stepped
     * back by getThreeData callbacks.
     */
    private int pageNo = 1, pageSize = 10;
    private GridviewForScrool tags_for_add_gridView2;
    private RelativeLayout top_banner;
    private MyPagerGalleryView widget_index_banner_gallery;
    private LinearLayout banner_point;

    /**
     * Null until a successful banner answer with images arrives; the banner click handler does
     * nothing while it is null or empty.
     */
    private List<BannerInfo> bannerInfoList;
    View header;
    private RecyclerView recyclerView_task;

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.bu_check_activity);
        TextView back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(this);
        TextView title = findViewById(R.id.title);
        title.setText("BU免费兑");
        listView = (XRecyclerView) findViewById(R.id.index_bottom_list);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE the layout manager does not move items between the two columns to
        // close gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // Prints each scroll state change to standard output and has no other effect.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                System.out.println("获取的滑动值是:" + newState);
            }

        });
        listView.setLayoutManager(layoutManager);
        listView.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.bladeview_popup_fontsize)));
        listView.setPullRefreshEnabled(true);
        listView.setLoadingMoreEnabled(true);
        // The header holds the strip, grid and banner and is built once here; getHeadView also
        // sends the banner request.
        listView.addHeaderView(getHeadView());
        mMainIndexAdapter = new BUCheckAdapter(getActivity(), listData);
        listView.setAdapter(mMainIndexAdapter);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page 1 and re-enables load-more, but only slot 114 is asked
                // again, so the strip and grid keep their earlier data.
                pageNo = 1;
                listView.setLoadingMoreEnabled(true);
                getThreeData("114");
            }

            @Override
            public void onLoadMore() {
                // pageNo moves before the request; getThreeData steps it back if that page fails
                // or comes back empty.
                pageNo++;
                getThreeData("114");
            }
        });
        // Asks for the strip, grid and first page of the list together.
        onLoad();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same page name that onPause passes to BaiduMtj.endPage.
        BaiduMtj.startPage(this, "BU免费兑页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaiduMtj.endPage(this, "BU免费兑页面");
    }

    /**
     * 非会员需要弹框提示
     */
    private void nonmemberNeedToShowDialog() {

        // Only the right button does something: it opens the members page under Urls.ILIFE in
        // ShopWebViewActivity; the left and center handlers are empty.
        DialogUtil.showPromptDialog(this, "提示", "该特权仅对活力会员开放",
                "放弃特权", null, "开通活力会员", new DialogUtil.OnMenuClick() {
                    @Override
                    public void onLeftMenuClick() {

                    }

                    @Override
                    public void onRightMenuClick() {
                        ToolUtlis.startActivity(getActivity(), ShopWebViewActivity.class, Urls.ILIFE + "/#/dynamic_members", "");
                    }

                    @Override
                    public void onCenterMenuClick() {

                    }

                }, "");
    }

    private View getHeadView() {
        // Inflated without a parent because XRecyclerView places it as its header view.
        header = LayoutInflater.from(getActivity()).inflate(R.layout.bu_check_head, null);
        recyclerView_task = header.findViewById(R.id.recyclerView_task);
        // Horizontal strip for slot 112, backed by list.
        MyLinearLayoutManager myLinearLayoutManager2 = new MyLinearLayoutManager(getActivity());
        myLinearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_task.setLayoutManager(myLinearLayoutManager2);
        indexThreeGridAdapter = new BuCheckGridAdapter(getActivity(), list);
        recyclerView_task.setAdapter(indexThreeGridAdapter);
        // Grid for slot 113, backed by list2.
        tags_for_add_gridView2 = header.findViewById(R.id.tags_for_add_gridView2);
        indexThreeGridAdapter2 = new BuCheckGridAdapter2(getActivity(), list2);
        tags_for_add_gridView2.setAdapter(indexThreeGridAdapter2);
        //广告
        top_banner = header.findViewById(R.id.top_banner);
        // Shown from the start; getBannerList hides it only when a successful answer has no
        // images.
        top_banner.setVisibility(View.VISIBLE);
        widget_index_banner_gallery = header.findViewById(R.id.widget_index_banner_gallery);
        banner_point = header.findViewById(R.id.widget_index_banner_point);
        getBannerList();
        widget_index_banner_gallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Roles "2" and "-2" may use the banner and others get the member dialog;
                // whichever index is tapped, an allowed user goes to the same recharge page when
                // the login token is non-empty, or to the login screen otherwise.
                if ("2".equals(SPDBService.getRoleIdype()) || "-2".equals(SPDBService.getRoleIdype())) {
                    if (bannerInfoList != null && bannerInfoList.size() != 0) {
                        if (!TextUtils.isEmpty(SPDBService.getLoginToken(BUCheckActivity.this))) {
                            ToolUtlis.startActivity(BUCheckActivity.this, ShopWebViewActivity.class, Urls.ILIFE + "/#/recharge_area", "");
                        } else {
                            ToolUtlis.startActivity(BUCheckActivity.this, LoginCodeActivity.class);
                        }
                    }
                } else {
                    nonmemberNeedToShowDialog();
                }
            }
        });
        return header;
    }

    /**
     * 获取页头部显示图片
     */
    private void getBannerList() {

        HashMap<String, String> map = new HashMap<>();
        // cityId falls back to "62" when none is stored; recommendId 189 selects the banner slot.
        map.put("cityId", (String) SPUtils.getFromApp("city_id", "62"));
        map.put("recommendId", "189");

        OkGoUtil.okGoGet(Urls.RECOMMEND,
                this, map, true,false,new DialogCallback<BaseResponse<RecommendBean>>(this,true) {
                    @Override
                    public void onSuccess(Response<BaseResponse<RecommendBean>> response) {
                        // An unsuccessful answer changes nothing, so the banner stays visible as
                        // getHeadView left it.
                        if (response.body().isSuccessed()) {
                            System.out.println("okgo首页获取广告成功recommendId" + response.body().getData().toString());
                            if (response.body().getData().getImgTests() != null &&
                                    response.body().getData().getImgTests().size() != 0 &&
                                    !response.body().getData().getImgTests().isEmpty()) {
                                top_banner.setVisibility(View.VISIBLE);
                                List<RecommendBean.ImgTestsBean> imgTests = response
                                        .body().getData().getImgTests();
                                // A new list per answer means the click handler sees only the
                                // latest banners.
                                bannerInfoList = new ArrayList<>();
                                bannerInfoList.clear();
                                // Any exception thrown while building the list or starting the
                                // gallery is caught and logged, and the banner stays visible.
                                try {
                                    // Each image becomes one BannerInfo carrying its image URL,
                                    // link and jump type, in the order the server sent them.
                                    for (int i = 0; i < imgTests.size(); i++) {
                                        RecommendBean.ImgTestsBean imgTestsBean = imgTests.get(i);
                                        BannerInfo bannerInfo = new BannerInfo();
                                        bannerInfo.setAdUrl(imgTestsBean.getContextImageUrl());
                                        bannerInfo.setPointUrl(imgTestsBean.getLinkUrl());
                                        bannerInfo.setPointType(imgTestsBean.getJumpTypeId());
                                        bannerInfoList.add(bannerInfo);
                                    }
                                    // The gallery gets the timer started, the banner list, an
                                    // interval of 2500, the dot container and the focused and
                                    // normal dot drawables.
                                    widget_index_banner_gallery.startTimer();
                                    widget_index_banner_gallery.start(getActivity().getApplicationContext(),
                                            bannerInfoList, 2500, banner_point, R.drawable.dot_focused, R.drawable.dot_normal);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // A successful answer with no images hides the whole banner area.
                                top_banner.setVisibility(View.GONE);
                            }
                        }

                    }


                });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; it closes the screen.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Three separate requests whose answers may arrive in any order; each fills only its own list.
     */
    public void onLoad() {
        getThreeData("112");
        getThreeData("113");
        getThreeData("114");
    }

    /**
     * 按推荐位加载数据：112 横向列表，113 网格，114 分页瀑布流
     */
    void getThreeData(String recommendId) {
        // The indicators are closed when the request is sent, not when its answer arrives, and
        // onLoad does this three times in a row.
        listView.refreshComplete();
        listView.loadMoreComplete();
        // The page this request asks for; its answer is judged by it, not by a later pageNo.
        final int page = pageNo;
        HashMap<String, String> map = new HashMap<>();
        map.put("cityId", (String) SPUtils.getFromApp("city_id", "62"));
        map.put("recommendId", recommendId);
        map.put("pageNum", page + "");
        // Each slot asks for 20 items per page.
        map.put("pageSize", "20");
        OkGoUtil.okGoGet(Urls.RECOMMEND, this, map, true,false,
                new DialogCallback< BaseResponse<RecommendBean>>(this,false) {
                    @Override
                    public void onSuccess(Response<BaseResponse<RecommendBean>> response) {
                        if (response.body().isSuccessed()) {

                            // Only a successful answer with a non-empty comms list is applied;
                            // anything else falls through to the step-back check below.
                            if (response.body().getData().getComms()!=null
                                    && response.body().getData().getComms().size() > 0
                                    && !response.body().getData().getComms().isEmpty()) {
                                List<RecommendBean.CommsBean> lists = response.body().getData().getComms();
                                switch (recommendId) {
                                    // The strip is replaced whole by each answer.
                                    case "112":
                                        list.clear();
                                        list.addAll(lists);
                                        indexThreeGridAdapter.notifyDataSetChanged();

                                        break;
                                    // The grid is replaced whole by each answer.
                                    case "113":
                                        list2.clear();
                                        list2.addAll(lists);
                                        indexThreeGridAdapter2.notifyDataSetChanged();

                                        break;
                                    case "114":
                                        // Page 1 replaces the staggered list and later pages
                                        // append to it; a later page asked for before a refresh
                                        // is dropped. Slots 112 and 113 are always replaced whole.
                                        if (page > pageNo) {
                                            break;
                                        }
                                        if (page == 1) {
                                            listData.clear();
                                        }
                                        listData.addAll(lists);
                                        mMainIndexAdapter.notifyDataSetChanged();

                                        // Returning skips the step-back check, which is meant only
                                        // for failed or empty pages.
                                        return;
                                }
                            }

                        }
                        // A load-more that failed or brought nothing is asked for again by the next.
                        if ("114".equals(recommendId) && page > 1 && page == pageNo) {
                            pageNo--;
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<RecommendBean>> response) {
                        super.onError(response);
                        // A network or parse error gets the same step-back as an empty answer,
                        // under the same check that this request still holds the latest page.
                        if ("114".equals(recommendId) && page > 1 && page == pageNo) {
                            pageNo--;
                        }
                    }
                });
    }
}
