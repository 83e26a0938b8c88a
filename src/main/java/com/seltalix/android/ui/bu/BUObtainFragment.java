/*
 * Runs the task screen. It has a scroll view whose title bar fades in as the page scrolls, a
 * seven-cell check-in strip with a sign button, grids of hot and basic tasks, and a third grid
 * that grows one page per tap. init finds the views, builds the adapters, starts the sign button's
 * looping drift and registers on the event bus, and onDestroy undoes the bus, adapter and sensor
 * setup. Each refresh, run from onResume, reloads both task grids and the check-in data, and
 * resets the growing grid unless the static typeBu flag says to keep it once. A successful sign
 * updates the cached sign entity locally and redraws the strip.
 */
package com.seltalix.android.ui.bu;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltalix.android.R;
import com.seltalix.android.appservice.SPDBService;
import com.seltalix.android.common.net.AjaxCallBack;
import com.seltalix.android.common.net.FinalHttp;
import com.seltalix.android.common.net.HttpConstant;
import com.seltalix.android.common.utils.AbstractCallback;
import com.seltalix.android.common.utils.BaiduAndPiwik;
import com.seltalix.android.common.utils.BusProvider;
import com.seltalix.android.common.utils.TimeUtils;
import com.seltalix.android.common.utils.ToastUtils;
import com.seltalix.android.common.utils.ToolUtlis;
import com.seltalix.android.common.widget.MyScrollViews;
import com.seltalix.android.common.widget.NetStatus;
import com.seltalix.android.common.widget.StatusLinearLayout;
import com.seltalix.android.common.widget.xlistview.XListView;
import com.seltalix.android.common.widget.xrecycleview.XRecyclerView;
import com.seltalix.android.ui.bu.entity.BUResult;
import com.seltalix.android.ui.bu.entity.BUResults;
import com.seltalix.android.ui.bu.entity.BUSignEntity;
import com.seltalix.android.ui.bu.task.HotTaskFragment;
import com.seltalix.android.ui.bu.entity.BUSingAndTasker;
import com.seltalix.android.ui.bu.entity.BUTaskEntity;
import com.seltalix.android.ui.bu.entity.BusSignTaskEvent;
import com.seltalix.android.ui.bu.entity.TaskSignEntity;
import com.seltalix.android.ui.fragment.BaseFragment;
import com.seltalix.android.ui.home.LoginCodeActivity;
import com.seltalix.android.ui.webview.ShopWebViewActivity;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc 赚钱页面
 */
public class BUObtainFragment extends BaseFragment implements View.OnClickListener, MyScrollViews.onScrollChangedListener {

    private XListView globalListView;
    private StatusLinearLayout fensi_st_lays;
    private BUTaskAdapter adapter;
    private TaskSignGridAdapter signGridAdapter;
    private List<BUTaskEntity> sellerInfoList;
    private View mParent;
    private View header;
    private GridView tags_for_add_gridView;
    private GridView tags_for_add_gridView1;
    private GridView tags_for_add_gridView2;
    private BUSignEntity signEntity;
    private BUTaskGridAdapter buTaskGridAdapter;
    private BUTaskGridAdapter buTaskGridAdapter1;
    private BUTaskGridAdapter buTaskGridAdapter2;
    private LinearLayout quanbu_lay;
    private RelativeLayout qiandao_lay;
    private TextView load_more;
    private XRecyclerView listView;
    private BUTaskRceyAdapter   BUTaskRceyAdapter;
    private String userMobile;
    private TextView qiandao;
    private TextView qiandao_bu;
    private TextView un_login_text;
    private RelativeLayout un_login_lay;
    private View text_line;
    private MyScrollViews main_scroll;
    /**
     * Height of the top bar, measured once after the first layout; it stays 0 until then, so any
     * positive scroll before that counts as past the bar.
     */
    private int mHeight;
    // 标题栏
    private LinearLayout mIvTop;
    private TextView tv_title;
    /**
     * Next page to request for the all-tasks grid; it starts at 1, rises only after a successful
     * reply, and refresh resets it.
     */
    private int pageNo=1;
    /**
     * Page size used both for the hot and basic grids and for each all-tasks page, and also the
     * threshold that marks the last page.
     */
    private int pageSize=6;
    private ImageView img_treasured_book;
    private ImageView star01, star02, star03, start4;
    private MySersor mySersor;

    /**
     * Static, so every instance shares it. While it is 1, the next refresh keeps the loaded
     * all-tasks pages and sets it to 0, so only that one refresh skips the reset.
     */
    public static int typeBu=1;    //为1时本次刷新不重置任务列表
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the view built in init when it already exists, so the found views and adapters
        // stay attached to what is shown; otherwise it inflates a separate copy.
        if (mParent != null) {
            return mParent;
        } else {
            return inflater.inflate(R.layout.bu_obtain_fragment_layout, null);
        }

    }

    @Override
    public void init() {
        // init builds the view itself when onCreateView has not done so, so every findViewById
        // below works on mParent.
        if (mParent == null) {
            mParent = View.inflate(getActivity(), R.layout.bu_obtain_fragment_layout, null);
        }
        fensi_st_lays = (StatusLinearLayout) mParent.findViewById(R.id.collection_shop_lay);
        globalListView = (XListView) mParent.findViewById(R.id.task_list_view);
        adapter = new BUTaskAdapter(getActivity(), null);
        globalListView.setAdapter(adapter);
        adapter.setCallback(new AbstractCallback() {
            @Override
            public void callback(int index) {
                super.callback(index);
            }

        });
        tags_for_add_gridView = (GridView) mParent.findViewById(R.id.tags_for_add_gridView);
        buTaskGridAdapter = new BUTaskGridAdapter(getActivity(), null);
        tags_for_add_gridView.setAdapter(buTaskGridAdapter);
        tags_for_add_gridView1 = (GridView) mParent.findViewById(R.id.tags_for_add_gridView1);
        buTaskGridAdapter1 = new BUTaskGridAdapter(getActivity(), null);
        tags_for_add_gridView1.setAdapter(buTaskGridAdapter1);

        sellerInfoList = new ArrayList<>();
        tags_for_add_gridView2 = (GridView) mParent.findViewById(R.id.tags_for_add_gridView2);
        buTaskGridAdapter2 = new BUTaskGridAdapter(getActivity(), null);
        tags_for_add_gridView2.setAdapter(buTaskGridAdapter2);

        // Both pull gestures are off here; this screen reloads through refresh and the load-more
        // label instead.
        globalListView.setPullLoadEnable(false);
        globalListView.setPullRefreshEnable(false);

        // Read again in onResume, because the user may log in or out while this screen is hidden.
        userMobile = SPDBService.getMoblie(getContext());

        mIvTop = (LinearLayout) mParent.findViewById(R.id.iv_tops);
        tv_title = (TextView) mParent.findViewById(R.id.tv_title);
        text_line = mParent.findViewById(R.id.text_line);

        main_scroll = (MyScrollViews) mParent.findViewById(R.id.main_scroll);
        main_scroll.addOnScrollChangedListener(this);
        main_scroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the height is taken once. It
                // then applies the current scroll so the title starts in the right state.
                main_scroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mHeight = mIvTop.getHeight();
                onScrollChanged(main_scroll.getScrollY());
            }
        });
        // Stays in the loading state until the first reply or failure from any of the requests
        // sets it back to normal.
        fensi_st_lays.setStatus(NetStatus.LOADING);

        quanbu_lay = (LinearLayout) mParent.findViewById(R.id.quanbu_lay);
        load_more = (TextView) mParent.findViewById(R.id.load_more);
        load_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Each tap asks for the page at pageNo and appends it to the grid that is already
               // there.
               getAllTaskSign();
            }
        });
        // 签到
        qiandao= (TextView) mParent.findViewById(R.id.qiandao);
        qiandao_bu= (TextView) mParent.findViewById(R.id.qiandao_bu);
        qiandao_lay = (RelativeLayout) mParent.findViewById(R.id.qiandao_lay);
        // Moves the sign button by 0 to 40 px on both axes over 2 s, reversing forever, so it
        // drifts back and forth along a diagonal.
        TranslateAnimation translateAnimation_mis=new TranslateAnimation(0.0f,40.0f,0.0f,40.0f);
        translateAnimation_mis.setDuration(2000);
        translateAnimation_mis.setRepeatCount(Animation.INFINITE);
        translateAnimation_mis.setRepeatMode(Animation.REVERSE);
        qiandao_lay.setAnimation(translateAnimation_mis);
        translateAnimation_mis.start();
        // 没有登陆
        un_login_lay = (RelativeLayout) mParent.findViewById(R.id.un_login_lay);
        un_login_text = (TextView) mParent.findViewById(R.id.un_login_text);
        un_login_text.setOnClickListener(this);

        mParent.findViewById(R.id.img_ren_wen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolUtlis.startActivity(getActivity(), ShopWebViewActivity.class, HttpConstant.BU_INTRODUCE);
            }
        });
        // The hanging BU sign swings with the phone's tilt.
        MyImageView img_bu_sign = (MyImageView) mParent.findViewById(R.id.img_bu_sign);
        img_bu_sign.setImage(R.drawable.icon_bu_sign);
        img_bu_sign.setText("BU", 30);
        mySersor = new MySersor(getActivity(), img_bu_sign);
        // Registered here and unregistered in onDestroy, so bus events such as signTaskChange
        // arrive only between the two.
        BusProvider.getBusInstance().register(this);
    }

    @Subscribe
    public void  signTaskChange (BusSignTaskEvent event){
        // Only a "sign" action is acted on, and it reloads just the hot task grid; all other
        // actions are ignored.
        if (event!=null){
            if ("sign".equals(event.getAction())){
                getTaskSign();
            }
        }
    }

    public void onLoad() {
    }

    @Override
    public void onDestroy() {
        // Releases what init set up: the bus registration, the list adapter and the sensor
        // listener built by MySersor.
        BusProvider.getBusInstance().unregister(this);
        adapter.onDestory();
        mySersor.unregister();

        super.onDestroy();
    }

    //加载完成
    private void loaded() {
        globalListView.setRefreshTime(TimeUtils.formatTimeShort(System.currentTimeMillis()));
        globalListView.stopRefresh();
        globalListView.stopLoadMore();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the mobile number before refresh so every request below uses the current login.
        userMobile = SPDBService.getMoblie(getContext());
        refresh();
    }

    @Override
    public String getTitle() {
        return "任务";
    }

    private void qinadao() {
        // The mobile number is added only when it is not empty, so a logged-out user still gets
        // sign data. Page 1 with size 1 asks for a single record.
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(userMobile)) {
            map.put("userMobile", userMobile);
        }
        map.put("page", 1);
        map.put("pageSize", 1);
        FinalHttp fh = new FinalHttp();
        fh.post(HttpConstant.BU_HOST + "/ilife/v1/customerSignData", BUAjaxParams.getSignParams(map), new AjaxCallBack<BUResults<BUSingAndTasker>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(BUResults<BUSingAndTasker> results) {
                super.onSuccess(results);
                fensi_st_lays.setStatus(NetStatus.NORMAL);
                // Hands the sign part of the reply to workTaskSign, which ignores a null value.
                workTaskSign(results.getData().sign);

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                fensi_st_lays.setStatus(NetStatus.NORMAL);
            }
        });
    }

    /**
     * 得到头部view
     */

    private View getHeadView() {
        // Built lazily and only once. The grid has seven columns, one per day of the check-in
        // strip, and signGridAdapter exists only after this has run.
        if (header == null) {
            header = mParent.findViewById(R.id.task_header);
            GridView gridView = (GridView) header.findViewById(R.id.task_sign_grid);
            signGridAdapter = new TaskSignGridAdapter(getContext(), null);
            gridView.setAdapter(signGridAdapter);
            gridView.setNumColumns(7);
            gridView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }
        return header;
    }

    /**
     * 进行签到
     */
    private void doTaskSign() {
        Map<String, Object> params = new HashMap<>();
        params.put("userMobile", userMobile);
        FinalHttp fh = new FinalHttp();
        fh.post(HttpConstant.BU_HOST + "/ilife/v1/doSign", BUAjaxParams.getSignParams(params), new AjaxCallBack<BUResult<Object>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(BUResult<Object> result) {
                super.onSuccess(result);
                // On code 200 the cached entity is updated in place and no reload follows: it is
                // marked signed (gainState 4) and its count goes up by one. This assumes an
                // earlier workTaskSign stored signEntity. Any other code shows the server message
                // as a toast.
                if (result.getCode() == 200) {
                    signEntity.gainState = 4;
                    signEntity.signList = signEntity.signList + 1;
                    workTaskSign(signEntity);
                } else {
                    ToastUtils.TextToast(getContext(), result.getMessage(), 0);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });

        BaiduAndPiwik.onEvent(getContext(), "签到");
    }

    private void workTaskSign(BUSignEntity signEntity) {
        if (signEntity == null) {
            return;
        }
        // Makes sure signGridAdapter exists before setList below.
        if (header == null) {
            getHeadView();
        }
        this.signEntity = signEntity;
        List<TaskSignEntity> taskSignEntities = new ArrayList<>();
        // One signed cell (state 2) for each day already signed. Example: signList 3 with
        // gainState 2 gives signed cells 1 to 3, then today's cell at index 4 carrying todayBu,
        // then empty cells 5 to 7.
        for (int i = 0; i < signEntity.signList; i++) {
            TaskSignEntity signEntity1 = new TaskSignEntity();
            signEntity1.id = i;
            signEntity1.index = i + 1;
            signEntity1.state = 2;
            taskSignEntities.add(signEntity1);
        }

        // gainState 4 means already signed today. In that case there is no pending cell for today,
        // and the count already includes it.
        if (signEntity.gainState != 4) {
            TaskSignEntity signEntity1 = new TaskSignEntity();
            signEntity1.index = taskSignEntities.size() + 1;
            signEntity1.num = signEntity.todayBu;
            signEntity1.state = 1;
            taskSignEntities.add(signEntity1);
        }
        // Pads the strip with empty cells (state 0) up to seven. No padding is added once the
        // count reaches seven.
        if (taskSignEntities.size() < 7) {
            int num = taskSignEntities.size();
            for (int i = num; i < 7; i++) {
                TaskSignEntity entity = new TaskSignEntity();
                entity.id = i;
                entity.index = i + 1;
                entity.state = 0;
                taskSignEntities.add(entity);
            }
        }
        signGridAdapter.setList(taskSignEntities);

        if (signEntity.gainState==4){  // 签到成功

            // Posts a plain string on the bus: "4" when already signed, "1" otherwise.
            BusProvider.getBusInstance().post("4");

            qiandao_lay.setBackgroundResource(R.drawable.icon_sign_offs);
            qiandao.setText("已签");
            qiandao.setTextColor(getResources().getColor(R.color.white));
            qiandao_bu.setTextColor(getResources().getColor(R.color.white));
            // Shows progress as days signed out of 7, e.g. "3/7".
            qiandao_bu.setText(signEntity.signList+"/7");
        }
        else {
            BusProvider.getBusInstance().post("1");

            qiandao_lay.setBackgroundResource(R.drawable.icon_sign_offs);
            qiandao.setText("签到");
            qiandao.setTextColor(getResources().getColor(R.color.white));
            qiandao_bu.setTextColor(getResources().getColor(R.color.white));
            qiandao_bu.setText("+"+signEntity.todayBu + "BU");

            // A click listener is attached only in the unsigned case. A tap without a login token
            // opens the login screen instead of signing.
            qiandao_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String token = SPDBService.getLoginToken(getActivity());
                    if (TextUtils.isEmpty(token)){
                        ToolUtlis.startActivity(getActivity(), LoginCodeActivity.class);
                        return;
                    }
                    System.out.println("点击了签到");
                    doTaskSign();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Any click that reaches this handler without a token goes to login first. With a token,
        // the un_login_text case also opens login.
        String token = SPDBService.getLoginToken(getActivity());
        if (TextUtils.isEmpty(token)) {
            ToolUtlis.startActivity(getActivity(), LoginCodeActivity.class);
            return;
        }
        switch (v.getId()) {
            case R.id.un_login_text: // 去登陆
                ToolUtlis.startActivity(getActivity(), LoginCodeActivity.class);

                break;
        }
    }

    @Override
    public void onScrollChanged(int t) {
        // At the top or above it, the title is hidden and transparent.
        if (t <= 0) {
            tv_title.setBackgroundColor(Color.argb(0, 31, 100, 240));
            tv_title.setVisibility(View.GONE);
            text_line.setVisibility(View.GONE);
        } else if (t > 0 && t <= mHeight) {
            tv_title.setVisibility(View.VISIBLE);
            text_line.setVisibility(View.GONE);
            float scale = (float) t / mHeight;
            float alp = (255 * scale);
            tv_title.setTextColor(Color.argb((int) alp, 0, 0, 0));
            tv_title.setBackgroundColor(Color.argb((int) alp, 255, 255, 255));

        } else {
            tv_title.setVisibility(View.VISIBLE);
            text_line.setVisibility(View.GONE);
            tv_title.setBackgroundColor(Color.argb(255, 255, 255, 255));
        }
    }



    @Override
    public void refresh() {
        super.refresh();
        // Reloads the hot grid, the basic grid and the check-in data. The replies can arrive in
        // any order, and each one sets the status layout back to normal.
        getTaskSign();
        getTaskSignJi();
        System.out.println("切换点击页数是:" + pageNo);
        System.out.println("任务页的手机号是：" + userMobile);
        qinadao();
        if (typeBu==1){
            typeBu=0;
        }else {
            // Resets the all-tasks grid to empty, restores the load-more label and starts again at
            // page 1, so the next tap loads page 1.
            pageNo = 1;
            load_more.setText("点击查看更多任务");
            sellerInfoList.clear();
            buTaskGridAdapter2.setList(sellerInfoList);
            buTaskGridAdapter2.notifyDataSetChanged();
        }

    }

    /** Fills a grid with the first page of one task type. */
    private void gridTasks(String type, final BUTaskGridAdapter grid) {
        // Always asks for page 1 of the given type. The grid is replaced only on code 200, but the
        // loading state ends whatever the code.
        HotTaskFragment.taskList(userMobile, type, 1, pageSize, new AjaxCallBack<BUResults<List<BUTaskEntity>>>() {
            @Override
            public void onSuccess(BUResults<List<BUTaskEntity>> result) {
                super.onSuccess(result);
                if (result.getCode() == 200) {
                    grid.setList(result.getData());
                    grid.notifyDataSetChanged();
                }
                fensi_st_lays.setStatus(NetStatus.NORMAL);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                fensi_st_lays.setStatus(NetStatus.NORMAL);
            }
        });
    }

    // 热门任务
    private void getTaskSign() {
        // Type "2" fills the first grid, the hot tasks.
        gridTasks("2", buTaskGridAdapter);
    }

    // 基础任务
    private void getTaskSignJi() {
        // Type "1" fills the second grid, the basic tasks.
        gridTasks("1", buTaskGridAdapter1);
    }

    /**
     * 查看全部任务列表
     */
    private void getAllTaskSign() {
        // A null type asks for tasks of every type, at the current pageNo.
        HotTaskFragment.taskList(userMobile, null, pageNo, pageSize, new AjaxCallBack<BUResults<List<BUTaskEntity>>>() {
            @Override
            public void onSuccess(BUResults<List<BUTaskEntity>> result) {
                super.onSuccess(result);
                // Each tap adds the next page; a short page is the end of the list.
                if (result.getCode() == 200) {
                    // pageNo moves on only after code 200, so a failed tap retries the same page.
                    pageNo++;
                    sellerInfoList.addAll(result.getData());
                    buTaskGridAdapter2.setList(sellerInfoList);
                    buTaskGridAdapter2.notifyDataSetChanged();
                    // With pageSize 6, a reply of 4 items changes the label to the no-more text.
                    // When the total is an exact multiple of 6, that happens only after a tap that
                    // returns an empty page.
                    if (result.getData().size() < pageSize) load_more.setText("没有更多任务了");
                }
                fensi_st_lays.setStatus(NetStatus.NORMAL);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                fensi_st_lays.setStatus(NetStatus.NORMAL);
            }
        });
    }
}
