/*
 * Shows a paged list of live broadcasts fetched from the live-service getList endpoint and opens a
 * chosen broadcast in TCLivePlayerPhpActivity. onCreateView wires the XListView so that
 * pull-to-refresh resets to page 1 and clears the rows, while load-more bumps pageNo. Both paths
 * go into getdata, whose callback appends rows and then finishes through loadedData or loadFailed.
 * Tapping a live item calls joinRoomeForPhp, which asks getPullUrl for the stream and hands the
 * result to enterLiveRoom. The single dialog field is shared by the loading, password and prompt
 * dialogs, and isRoomeCancle lets a cancelled loading dialog suppress the next failure prompt.
 */
package com.seltalix.android.ui.live;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.seltalix.android.R;
import com.seltalix.android.appservice.SPDBService;
import com.seltalix.android.common.net.AjaxParams;
import com.seltalix.android.common.net.FinalHttp;
import com.seltalix.android.common.utils.AbstractCallback;
import com.seltalix.android.common.utils.DialogUtil;
import com.seltalix.android.common.utils.DisplayUtil;
import com.seltalix.android.common.utils.LogUtils;
import com.seltalix.android.common.utils.PageStatusUtil;
import com.seltalix.android.common.utils.TimeUtils;
import com.seltalix.android.common.utils.ToastUtils;
import com.seltalix.android.common.widget.NetStatus;
import com.seltalix.android.common.widget.StatusLinearLayout;
import com.seltalix.android.common.widget.xlistview.XListView;
import com.seltalix.android.thirdAD.AdEnum;
import com.seltalix.android.thirdAD.AdUtils;
import com.seltalix.android.thirdAD.ChuanSJStrategy;
import com.seltalix.android.thirdAD.CommendAdStrategy;
import com.seltalix.android.thirdAD.GuangDTStrategy;
import com.seltalix.android.thirdAD.JiDuoXiangStrategy;
import com.seltalix.android.thirdAD.JuHeStrategy;
import com.seltalix.android.thirdAD.ThirdADStrategy;
import com.seltalix.android.thirdAD.TopOnStrategy;
import com.seltalix.android.ui.fragment.BaseFragment;
import com.seltalix.android.ui.https.BaseResponse;
import com.seltalix.android.ui.https.DialogCallback;
import com.seltalix.android.ui.https.OkGoUtil;
import com.seltalix.android.ui.https.Urls;
import com.seltalix.android.ui.live.model.LiveListBean;
import com.seltalix.android.ui.live.model.PullBean;
import com.seltalix.android.ui.live.ui.LiveListPhpAdapter;
import com.seltalix.android.ui.live.ui.TCLivePlayerPhpActivity;
import com.lzy.okgo.model.Response;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Module:直播列表
 */
public class LiveListPhpFragment extends BaseFragment implements View.OnClickListener {

    private static String TAG = LiveListPhpActivity.class.getSimpleName();

    private XListView listView;
    /**
     * Rows handed to the adapter; getdata appends each page here and onRefresh clears it, and each
     * change is followed by notifyDataSetChanged.
     */
    private List<LiveListBean> list = new ArrayList<>();
    private TTAdNative mTTAdNative;
    private LiveListPhpAdapter adapter;
    private PageStatusUtil pageStatusUtil;
    private RelativeLayout load_status;
    /**
     * 1-based page index sent as pageNum; load-more increments it before the request and
     * loadFailed steps it back when a next page fails.
     */
    private int pageNo = 1;
    /**
     * Page size sent to the server and also the end-of-list test: a page with fewer rows than this
     * means there are no more pages.
     */
    private int pageSize = 10;
    /**
     * True until the first getdata call, which alone switches live_lay to its LOADING state.
     */
    private boolean firstIn;
    /**
     * Whether the request in flight is a next page (true) or a first page after refresh (false);
     * it decides whether an empty page shows NODATA and whether a failure rolls pageNo back.
     */
    private boolean ismore;
    private String userid;
    /**
     * One slot reused for the loading dialog, the password dialog and prompt dialogs; the loading
     * and password dialog calls receive the current value and store their result back, and several
     * paths cancel whatever it holds.
     */
    Dialog dialog = null;
    /**
     * Set when the user cancels the loading dialog; showFialdRestion then skips one prompt and
     * resets it to false.
     */
    private boolean isRoomeCancle = false;
    private View nodataView;

    /**
     * Static flag shared by all instances; within this class it is only ever set to false, on view
     * creation and on back.
     */
    public static boolean isImloginPhp;

    private StatusLinearLayout live_lay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_live_list_fragment, container, false);
        // Reset on each view creation so the first load of this view shows the full-page LOADING
        // state and is treated as a first page.
        firstIn = true;
        ismore = false;

        isImloginPhp = false;
        v.findViewById(R.id.btn_back).setOnClickListener(this);

        userid = SPDBService.getUserId(getActivity());
        pageStatusUtil = new PageStatusUtil(getActivity());
        live_lay = v.findViewById(R.id.live_lay);
        listView = v.findViewById(R.id.liev_list_view);
        listView.setPullLoadEnable(true);
        load_status = v.findViewById(R.id.load_status);
        // The adapter reports through flag: 1 opens the loading dialog, 0 cancels the current
        // dialog, and other values do nothing.
        adapter = new LiveListPhpAdapter(getActivity(), list, new AbstractCallback() {
            @Override
            public void callback(int flag) {
                super.callback(flag);
                if (flag == 1) {
                    showLoading();
                } else {
                    if (flag == 0) {
                        if (dialog != null) {
                            dialog.cancel();
                        }
                    }
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 and empties the rows before fetching, so the new
                // first page is not appended after stale rows.
                pageNo = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                ismore = false;
                getdata();
            }

            @Override
            public void onLoadMore() {
                // pageNo moves forward before the request; if the request fails, loadFailed moves
                // it back so the same page is asked for again.
                pageNo++;
                ismore = true;
                getdata();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The item is read through parent's adapter at the clicked position; any
                    // exception here, such as a cast or null failure, is caught below and only
                    // logged.
                    final LiveListBean item = (LiveListBean) parent.getAdapter().getItem(position);
                    Log.i("okgo", item.toString());
                    // liveState is turned into a string before comparing; a state other than 1, 2
                    // or 3 does nothing.
                    if ("2".equals("" + item.liveState)) {
                        // 直播中
                        if (item.watchType.equals("0")) {
                            joinRoomeForPhp(item.liveId + "", "", "所有用户");
                        } else if (item.watchType.equals("2")) {
                            joinRoomeForPhp(item.liveId + "", "", "所有用户");

                        } else {
                            // The password dialog is stored in the shared dialog field, and its
                            // callback passes the typed value's toString as the password.
                            dialog = DialogUtil.showPasswordinputDialgo(dialog, getActivity(), "输入密码", "确认", new AbstractCallback() {
                                @Override
                                public void callback(Object object) {

                                    joinRoomeForPhp(item.liveId + "", object.toString(), "所有用户");
                                }
                            });
                        }

                    } else if ("3".equals("" + item.liveState)) {
                        // 直播结束
                        showFialdRestion("直播已结束");
                    } else if ("1".equals("" + item.liveState)) {
                        // 直播未开始
                        showFialdRestion("该现场还未开始哟，请您在到达时间后再进行观看");
                    }
                } catch (Exception e) {
                    LogUtils.epn(e);
                }

            }

        });

        // The dialog ad is requested on every view creation, not on resume.
        showDialogAD();
        return v;
    }


    /**
     * Holds the ad strategy chosen by showDialogAD so onDestroy can release it; it stays null when
     * no provider code matches.
     */
    private ThirdADStrategy mDialogThirdADStrategy;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDialogThirdADStrategy != null) {
            mDialogThirdADStrategy.destoryDrawAd();
        }

    }

    @Override
    public void init() {

    }

    /**
     * AdUtils picks the provider code, and each matching branch builds that provider's strategy
     * and shows a dialog ad with its slot id. No match shows nothing, and any exception is printed
     * and swallowed so an ad failure does not stop onCreateView from returning the view.
     */
    public void showDialogAD() {
        try {
            String adCode = AdUtils.checkZhiBoDialogWhoAd(getActivity());
            if (adCode.equals(AdEnum.CHUAN_SHAN_JIA.adCode)) {
                mDialogThirdADStrategy = new ChuanSJStrategy.Builder(getActivity(), mTTAdNative).build();
                mDialogThirdADStrategy.showDialogAd("YOUR_CSJ_DIALOG_AD_ID");

            } else if (adCode.equals(AdEnum.GUANG_DIAN_TONG.adCode)) {
                mDialogThirdADStrategy = new GuangDTStrategy(getActivity());
                mDialogThirdADStrategy.showDialogAd("YOUR_GDT_DIALOG_AD_ID");
            } else if (adCode.equals(AdEnum.JUHE.adCode)) {
                mDialogThirdADStrategy = new JuHeStrategy(getActivity());
                mDialogThirdADStrategy.showDialogAd("YOUR_JUHE_DIALOG_AD_ID");
            } else if (adCode.equals(AdEnum.COMMENDAD.adCode)) {
                mDialogThirdADStrategy = new CommendAdStrategy(getActivity());
                mDialogThirdADStrategy.showDialogAd("YOUR_COMMENDAD_DIALOG_AD_ID");
            } else if (adCode.equals(AdEnum.TOPON.adCode)) {
                mDialogThirdADStrategy = new TopOnStrategy(getActivity());
                mDialogThirdADStrategy.showDialogAd("YOUR_TOPON_DIALOG_AD_ID");
            } else if(adCode.equals(AdEnum.JiDuoXiang.adCode)){
                mDialogThirdADStrategy = new JiDuoXiangStrategy.Builder(getActivity()).build();
                mDialogThirdADStrategy.showDialogAd("YOUR_JIDUOXIANG_DIALOG_AD_ID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Common ending of a successful load: closes any dialog, hides the load_status overlay, stops
     * both the refresh and load-more indicators, and stamps the refresh time with the current
     * time.
     */
    private void loadedData() {
        if (dialog != null) {
            dialog.cancel();
        }
        pageStatusUtil.showLoadViewClose(load_status);
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.setRefreshTime(TimeUtils.formatTimeShort(System.currentTimeMillis()));
    }

    /**
     * Common ending of a failed load; both indicators are stopped before the branch so neither
     * spinner is left running.
     */
    private void loadFailed() {
        if (dialog != null) {
            dialog.cancel();
        }
        listView.stopLoadMore();
        listView.stopRefresh();
        // A failed next page keeps the rows shown, and the next load-more asks for it again. A
        // failed first page shows the failure with its retry.
        if (ismore) {
            pageNo--;
            return;
        }
        // The retry hides the failure view and restarts the list's refresh.
        pageStatusUtil.showLoadFail(load_status, new PageStatusUtil.LoadListener() {
            @Override
            public void onclick() {
                pageStatusUtil.showLoadViewClose(load_status);
                listView.startRefresh();
            }
        });

    }

    /**
     * Builds the footer shown once the list has no more pages and stores it in nodataView. Flag 1
     * gives the live-specific empty item; any other flag gives the generic view with its title
     * pushed down to about mid-list. For a 1000 px tall list where dip2px turns 20 into 40 px, the
     * top margin is 500 - 40 = 460 px.
     */
    private View getNodataView(int flag) {
        if (flag == 1) {
            nodataView = LayoutInflater.from(getActivity()).inflate(R.layout.item_live_nodata, null);
        } else {

            nodataView = LayoutInflater.from(getActivity()).inflate(R.layout.list_view_nodata, null);
            TextView title = nodataView.findViewById(R.id.list_view_nodata_title);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) title.getLayoutParams();
            layoutParams.setMargins(0, listView.getHeight() / 2 - DisplayUtil.dip2px(getActivity(), 20.0F), 0, 0);
            title.setText("更多精彩敬请期待...");
        }
        return nodataView;
    }

    private void getdata() {

        if (firstIn) {
            live_lay.setStatus(NetStatus.LOADING);
            firstIn = false;
        }

        try {


            HashMap map = new HashMap<>();
            map.put("pageNum", "" + pageNo);
            map.put("pageSize", "" + pageSize);
            // channelId is fixed to 2, and the page number and size are sent as strings.
            map.put("channelId", "2");

            OkGoUtil.okGoPostJson(Urls.SERVER + "csr-live/live-service/v1/live/getList",
                    getContext(), map, true, false, new DialogCallback<BaseResponse<List<LiveListBean>>>(getContext(), true) {
                        @Override
                        public void onSuccess(Response<BaseResponse<List<LiveListBean>>> response) {
                            // isSuccessed covers failures reported by the server, while transport
                            // failures arrive in onError instead; both paths end in loadFailed.
                            if (response.body().isSuccessed()) {
                                List<LiveListBean> data = response.body().getData();
                                Log.e("aaa", (data == null ? 0 : data.size()) + "   直播列表返回");
                                if (data != null && data.size() != 0) {
                                    live_lay.setStatus(NetStatus.NORMAL);
                                    list.addAll(data);
                                    adapter.notifyDataSetChanged();
                                    // A short page is the last one: with pageSize 10 and 7 rows
                                    // returned, the no-data footer is set and load-more is
                                    // disabled, while a full page of 10 keeps load-more on.
                                    if (data.size() < pageSize) {
                                        listView.setFooterNormal(nodataView);
                                        listView.setFooterNodata(getNodataView(1));
                                        listView.setPullLoadEnable(false);
                                    } else {
                                        listView.setFooterNormal(nodataView);
                                        listView.setPullLoadEnable(true);
                                    }
                                } else {

                                    // An empty first page shows the NODATA state, and an empty
                                    // next page leaves the shown rows in place; either way
                                    // loadedData still runs to stop the indicators.
                                    if (!ismore) {
                                        live_lay.setStatus(NetStatus.NODATA);
                                    }

                                }
                                loadedData();

                            } else {
                                loadFailed();
                                ToastUtils.TextToast(getContext(), response.body().getMsg(), 2);
                            }

                        }

                        @Override
                        public void onError(Response<BaseResponse<List<LiveListBean>>> response) {
                            super.onError(response);
                            loadFailed();
                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 之前加入房间的接口
     */
    private void joinRoome(final String fangId, String fangMima, String userType) {
        showLoading();
    }

    /**
     * php加入房间的接口
     */
    private void joinRoomeForPhp(final String fangId, String roomPwd, final String userType) {
        // Shows the loading dialog first so the shared dialog field is set before the request;
        // onFinish cancels it when the request ends.
        showLoading();

        System.out.println("传入的密码是:" + (TextUtils.isEmpty(roomPwd) ? "" : "***"));
        new FinalHttp();
        AjaxParams p = new AjaxParams();
        p.put("room_id", fangId);//房间号
        p.put("user_id", userid);//用户id
        if (!TextUtils.isEmpty(roomPwd)) {
            System.out.println("传入了密码");
            p.put("password", roomPwd);//判断是否存在，存在则传入

        }
        p.put("userPhone", SPDBService.getPhone());//用户手机号
        p.put("app_id", "YOUR_APP_ID");
        p.put("time", TimeUtils.getSecondTimestampTwo() + "");

        // This map is the request body: liveId, the password (empty when none was asked for), the
        // stored phone number and the stored network id.
        HashMap map = new HashMap<>();
        map.put("liveId", fangId);
        map.put("watchPwd", roomPwd);
        map.put("mobile", SPDBService.getPhone());
        map.put("networkid", SPDBService.getNotId(getActivity()));

        OkGoUtil.okGoPostJson(Urls.SERVER + "csr-live/live-service/v1/live/getPullUrl",
                getContext(), map, true, false, new DialogCallback<BaseResponse<PullBean>>(getContext(), true) {
                    @Override
                    public void onSuccess(Response<BaseResponse<PullBean>> response) {
                        // A rejection from the server shows its message both as a prompt and as a
                        // toast.
                        if (response.body().isSuccessed()) {
                            // 如果密码正确，将用户加入房间
                            enterLiveRoom(response.body().getData(), userType);
                        } else {
                            showFialdRestion(response.body().getMsg());
                            ToastUtils.TextToast(getContext(), response.body().getMsg(), 2);
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dialog.cancel();
                    }

                    @Override
                    public void onError(Response<BaseResponse<PullBean>> response) {
                        super.onError(response);
                        // Network failures show a fixed prompt, which showFialdRestion suppresses
                        // if the user had cancelled the loading dialog.
                        showFialdRestion("网络异常，稍后再试...");

                    }
                });
    }

    /**
     * Shows str in a prompt dialog unless the user cancelled the loading dialog since the last
     * prompt; the flag is cleared either way, so only one prompt is skipped per cancel.
     */
    private void showFialdRestion(String str) {
        if (!isRoomeCancle) {
            DialogUtil.showPromptDialog(dialog, getActivity(), "", str, "", "", "确定", null, "");
        }
        isRoomeCancle = false;
    }

    //是否存在房间密码
    private void judgeRoomPwd(final LiveListBean liveListBean) {
        isRoomeCancle = false;
        if (liveListBean.password == null || liveListBean.password.trim().length() <= 0) {
            joinRoome(liveListBean.roomid, "", liveListBean.getPermission());
        } else {
            dialog = DialogUtil.showPasswordinputDialgo(dialog, getActivity(), "输入密码", "确认", new AbstractCallback() {
                @Override
                public void callback(Object object) {
                    joinRoome(liveListBean.roomid, object.toString(), liveListBean.getPermission());
                }
            });
        }
    }

    /**
     * Stores the loading dialog in the shared dialog field; only its left button acts, marking the
     * join as cancelled and closing the dialog.
     */
    private void showLoading() {
        dialog = DialogUtil.showPromptDialogIcon(dialog, getActivity(), null, "加载中...", "取消", null, null, new DialogUtil.OnMenuClick() {
            @Override
            public void onRightMenuClick() {

            }

            @Override
            public void onLeftMenuClick() {
                isRoomeCancle = true;
                dialog.cancel();
            }

            @Override
            public void onCenterMenuClick() {

            }
        }, null, R.drawable.icon_jh_loading);
    }

    // 下线Im方法
    private void imlognOut() {
        // After a successful logout the IM manager is initialised again with the current activity;
        // a failure is only printed with its code and description.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                System.out.println("下线im失败错误码:" + code + "错误原因:" + desc);

            }

            @Override
            public void onSuccess() {
                System.out.println("下线im成功");
                TIMManager.getInstance().init(getActivity());

            }
        });
    }

    private static final String validateURL = "https://www.geetest.com/demo/gt/validate-slide";   //  二次验证
    private static final String captchaURL = "https://www.geetest.com/demo/gt/register-slide";//验证

    /**
     * Packs the pull response into extras for the player; startTime is the begin time in epoch
     * milliseconds from strToMillis, so it is 0 when the server sent no begin time.
     */
    private void enterLiveRoom(PullBean data, String userType) {
        Intent intent = new Intent(getActivity(), TCLivePlayerPhpActivity.class);
        intent.putExtra("pusher_id", data.getHeadurl());
        intent.putExtra("room_id", data.getGroupId());
        intent.putExtra("fang_id", data.getLiveId() + "");
        intent.putExtra("zhuType", 0);
        intent.putExtra("numMax", 10000);
        if (!data.getPullUrl().isEmpty()) {
            // The pull URL holds one address or two comma-separated ones: "a,b" gives play_url "a"
            // and play_url2 "b", "a" gives play_url "a" alone. An empty string skips both extras.
            intent.putExtra("play_url", data.getPullUrl().split(",")[0]);
            if (data.getPullUrl().split(",").length > 1) {
                intent.putExtra("play_url2", data.getPullUrl().split(",")[1]);
            }
        }
        intent.putExtra("heart_count", 0);
        intent.putExtra("room_title", data.getLiveName());
        long left = strToMillis(data.getBeginTimePra());
        intent.putExtra("startTime", left);
        intent.putExtra("liveType", "不是指定用户");
        startActivity(intent);
    }


    /**
     * Parses the yyyy-MM-dd HH:mm:ss pattern in the device's default time zone. Null or empty
     * input returns 0; text that fails to parse is printed, and the current time is returned
     * instead because date starts as now.
     */
    public static long strToMillis(String str) {
        if (TextUtils.isEmpty(str)) return 0l;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();

        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();

    }

    /**
     * Each resume, including the first one after onCreateView, calls refresh and then starts the
     * list's refresh.
     */
    @Override
    public void onResume() {

        super.onResume();

        refresh();
        listView.startRefresh();
    }


    @Override
    public void refresh() {
        onCreate(null);
    }


    /**
     * Back clears the IM login flag, starts the IM logout and finishes the host activity without
     * waiting for the logout result.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_back:
                isImloginPhp = false;
                imlognOut();
                getActivity().finish();
                break;
            default:
                break;
        }
    }
}
