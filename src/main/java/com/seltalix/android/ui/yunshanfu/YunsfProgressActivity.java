/*
 * Shows the logged-in user's progress in a cash activity as a list of fixed length, together with
 * a banner ad and an invite entry. onCreate binds the views and attaches YunsfProgressAdapter to
 * the field list. It then fetches progress with getPrgressData and chooses an ad provider in
 * getThirdAdBanner. The network callback fills the same list instance the adapter holds and then
 * calls notifyDataSetChanged. The invite button opens YunSFShareDialog when user info exists and
 * the login page otherwise.
 */
package com.seltalix.android.ui.yunshanfu;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.seltalix.android.R;
import com.seltalix.android.appservice.SPDBService;
import com.seltalix.android.common.utils.ToolUtlis;
import com.seltalix.android.common.widget.MyPagerGalleryViewHasAd;
import com.seltalix.android.thirdAD.AdEnum;
import com.seltalix.android.thirdAD.AdUtils;
import com.seltalix.android.thirdAD.ChuanSJStrategy;
import com.seltalix.android.thirdAD.CommendAdStrategy;
import com.seltalix.android.thirdAD.GuangDTStrategy;
import com.seltalix.android.thirdAD.JiDuoXiangStrategy;
import com.seltalix.android.thirdAD.JuHeStrategy;
import com.seltalix.android.thirdAD.ThirdADStrategy;
import com.seltalix.android.thirdAD.TopOnStrategy;
import com.seltalix.android.ui.BaseActivity;
import com.seltalix.android.ui.home.LoginCodeActivity;
import com.seltalix.android.ui.https.BaseResponse;
import com.seltalix.android.ui.https.DialogCallback;
import com.seltalix.android.ui.https.OkGoUtil;
import com.seltalix.android.ui.https.Urls;
import com.seltalix.android.ui.newmain.Bean.YunSfBean;
import com.lzy.okgo.model.Response;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 云闪付活动 进度查询
 */

public class YunsfProgressActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView rv_view;
    private RelativeLayout rv_parent,banner_parent;

    private int pageNo = 1;
    private int pageSize = 10;
    private YunsfProgressAdapter adapter;
    /**
     * Shared with the adapter and only ever appended to, so each call to getPrgressData adds rows
     * after any already present.
     */
    private List<YunSfBean> list = new ArrayList<>();
    private TextView txt_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ysf_progress);
        ((TextView) findViewById(R.id.back)).setOnClickListener(this);
        findViewById(R.id.txt_invite).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("10元现金活动");
        rv_parent = (RelativeLayout) findViewById(R.id.rv_parent);
        rv_view=(RecyclerView)findViewById(R.id.rv_view);
        txt_phone=(TextView) findViewById(R.id.txt_phone);
        banner_parent=(RelativeLayout) findViewById(R.id.banner_parent);
        txt_phone.setText(SPDBService.getMoblie(this));
        adapter = new YunsfProgressAdapter(this, list);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_view.setLayoutManager(layoutmanager);
        // With no item animator, notifyDataSetChanged redraws the rows without change animations.
        rv_view.setItemAnimator(null);
        rv_view.setAdapter(adapter);
        // Both requests start once per onCreate and run independently.
        getPrgressData();
        getThirdAdBanner();

    }

    /**
     * Sends a GET with the stored phone number. The list is filled only when the body reports
     * success with non-null data. Any exception inside the callback is printed, and rows already
     * added stay in the list.
     */
    public void getPrgressData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userPhone", SPDBService.getMoblie(this));
        OkGoUtil.okGoGet(Urls.YUNSHANFU_PROGRESS, this, params, true, false, new DialogCallback<BaseResponse<List<YunSfBean>>>(this, true) {
            @Override
            public void onSuccess(Response<BaseResponse<List<YunSfBean>>> response) {
                try {
                    if (response.body().isSuccessed() && response.body().getData() != null) {
                        // Three shapes depend on the last item's processStatus: "4" goes to the
                        // outer else; "5" goes to the inner if; anything else, or an empty list,
                        // is padded with blanks.
                        if (response.body().getData().size() == 0 || !response.body().getData().get(response.body().getData().size() - 1).getProcessStatus().equals("4")) {
                            if (response.body().getData().size() != 0 && response.body().getData().get(response.body().getData().size() - 1).getProcessStatus().equals("5")) {
                                // 最后一条状态为 5：不补空项，末条再加一次
                                for (int i = 0; i < response.body().getData().size(); i++) {
                                    // Every row that comes from the server is flagged complete;
                                    // padding rows are not.
                                    response.body().getData().get(i).setComplete(true);
                                }
                                list.addAll(response.body().getData());
                                YunSfBean yuShanFuBean = response.body().getData().get(response.body().getData().size() - 1);
                                list.add(yuShanFuBean);
                            } else {
                                // 其余情况：补空项至 5 条
                                for (int i = 0; i < response.body().getData().size(); i++) {
                                    response.body().getData().get(i).setComplete(true);
                                }
                                list.addAll(response.body().getData());
                                // The bound uses the unchanged server size, so 2 items get 3
                                // blanks (5 rows in all) and 5 or more items get none.
                                for (int i = 0; i < 5 - response.body().getData().size(); i++) {
                                    list.add(new YunSfBean());
                                }
                            }
                        } else {
                            // 最后一条状态为 4：去掉末条，补空项至 3 条，再加两条占位
                            response.body().getData().remove(response.body().getData().size() - 1);
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                response.body().getData().get(i).setComplete(true);
                            }
                            list.addAll(response.body().getData());
                            for (int i = 0; i < 3 - response.body().getData().size(); i++) {
                                list.add(new YunSfBean());
                            }
                            YunSfBean yuShanFuBean = new YunSfBean();
                            yuShanFuBean.setProcessTime("****");
                            list.add(yuShanFuBean);
                            list.add(new YunSfBean());
                        }
                        // One refresh after the whole list is built.
                        adapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Kept as a field so the chosen ad strategy lives as long as the activity. mTTAdNative is not
     * assigned in this class before it is passed to the builder.
     */
    ThirdADStrategy  mBannerThirdADStrategy;
    private TTAdNative mTTAdNative;
    private void getThirdAdBanner(){
        try{
            // AdUtils returns a provider code, which is compared with each AdEnum code in turn.
            // The first match builds a strategy bound to banner_parent, with a new gallery view,
            // and shows a banner.
            String yunshanfuBanner= AdUtils.yunshanfuBannerWhoAd(getActivity());
            KLog.d("------banner广告-"+yunshanfuBanner);
            if (yunshanfuBanner.equals(AdEnum.CHUAN_SHAN_JIA.adCode)){
                mBannerThirdADStrategy=new ChuanSJStrategy.Builder(getActivity(),mTTAdNative).bannerParent(new MyPagerGalleryViewHasAd(this),banner_parent).build();
                mBannerThirdADStrategy.showBannerAd("YOUR_CSJ_BANNER_ID");

            }else  if (yunshanfuBanner.equals(AdEnum.GUANG_DIAN_TONG.adCode)){
                mBannerThirdADStrategy = new GuangDTStrategy(getActivity(),new MyPagerGalleryViewHasAd(this),banner_parent);
                mBannerThirdADStrategy.showBannerAd("YOUR_GDT_BANNER_ID");

            }else  if (yunshanfuBanner.equals(AdEnum.JUHE.adCode)){
                mBannerThirdADStrategy = new JuHeStrategy(getActivity(),new MyPagerGalleryViewHasAd(this),banner_parent);
                mBannerThirdADStrategy.showBannerAd("YOUR_TOPON_BANNER_ID");
            }else if (yunshanfuBanner.equals(AdEnum.TOPON.adCode)){
                mBannerThirdADStrategy = new TopOnStrategy(getActivity(),new MyPagerGalleryViewHasAd(this),banner_parent);
                mBannerThirdADStrategy.showBannerAd("YOUR_TOPON_BANNER_ID");

            }else if (yunshanfuBanner.equals(AdEnum.JiDuoXiang.adCode)){
                mBannerThirdADStrategy=new JiDuoXiangStrategy.Builder(getActivity()).bannerParent(new MyPagerGalleryViewHasAd(this),banner_parent).build();
                mBannerThirdADStrategy.showBannerAd("YOUR_JDX_BANNER_ID");

            }else {
                //未知的广告
                mBannerThirdADStrategy = new CommendAdStrategy(getActivity(),banner_parent);
                mBannerThirdADStrategy.showDrawAd("330");
            }
        }catch (Exception e){
            // On any failure the page simply shows no ad.
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_invite:
                // The card shows the logged-in user's invite code.
                if (SPDBService.getFindnetInfo() == null) {
                    ToolUtlis.startActivity(this, LoginCodeActivity.class);
                } else {
                    // Passes this activity, which meets the dialog's requirement for an Activity
                    // context.
                    new YunSFShareDialog(this, R.style.custom_dialog).show();
                }
                break;
            // Back ends the page; other ids do nothing.
            case R.id.back:
                finish();
        }
    }
    /**
     * These lifecycle overrides only delegate to the superclass and add no work.
     */
    @Override
    protected void onResume(){
        super.onResume();
    }
    @Override
        public void onStop() {
        super.onStop();
    }
    @Override
    public void onStart() {
        super.onStart();
    }
}
