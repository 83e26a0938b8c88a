/*
 * Shows a paged list of basic tasks with pull-to-refresh. onResume and onRefresh load page 1, and
 * onLoadMore loads the next page. All three go through getTaskSignJi, which asks
 * HotTaskFragment.taskList for type "1" and replaces or extends the list depending on ismore. The
 * status layout shows loading, data, no data, maintenance or no network from each result, and
 * loaded stops the list's spinners after every reply.
 */
package com.seltalix.android.ui.bu.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltalix.android.R;
import com.seltalix.android.appservice.SPDBService;
import com.seltalix.android.common.net.AjaxCallBack;
import com.seltalix.android.common.utils.TimeUtils;
import com.seltalix.android.common.widget.NetStatus;
import com.seltalix.android.common.widget.StatusLinearLayout;
import com.seltalix.android.common.widget.xlistview.XListView;
import com.seltalix.android.entity.BaseContactsModle;
import com.seltalix.android.ui.BaseFragment;
import com.seltalix.android.ui.bu.entity.BUResults;
import com.seltalix.android.ui.bu.entity.BUTaskEntity;
import com.seltalix.android.ui.bu.task.adapter.TaskAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础任务
 *
 */
public class BasicsTaskFragment extends BaseFragment implements XListView.IXListViewListener {
    private View mParent = null;
    private XListView mListView;
    private TaskAdapter buTaskGridAdapter;
    private int pageNo = 1;
    private boolean ismore;
    private int pageSize = 10;
    private StatusLinearLayout fensi_st_lay;
    private String userMobile;
    private TextView task_type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.basics_task_list_fragment, container, false);

        mListView = (XListView) view.findViewById(R.id.ba_pay_listview);
        ismore = false;
        // Load-more starts enabled; each reply then keeps it on only after a full page.
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        // The adapter holds the same list the requests fill, so notifyDataSetChanged is enough to
        // show new rows.
        buTaskGridAdapter = new TaskAdapter(getActivity(),list);
        mListView.setAdapter(buTaskGridAdapter);
        fensi_st_lay = (StatusLinearLayout) view.findViewById(R.id.banlance_pay_lay);
        fensi_st_lay.setStatus(NetStatus.LOADING);
        task_type=(TextView)view.findViewById(R.id.task_type);
        task_type.setText("基础任务");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        stopProgressDialog();
        userMobile = SPDBService.getMoblie(getContext());
        // Each resume drops the old rows and starts again from page 1.
        list.clear();
        buTaskGridAdapter.notifyDataSetChanged();
        pageNo = 1;
        getTaskSignJi();
    }
    private void loaded() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Stamps the refresh header with the current time.
        mListView.setRefreshTime(TimeUtils.formatTimeShort(System.currentTimeMillis()));
        stopProgressDialog();
    }
    @Override
    public void onRefresh() {
        ismore = false;
        pageNo = 1;
        getTaskSignJi();
    }
    @Override
    public void onLoadMore() {
        // The page is raised before the request, and ismore makes the reply append.
        pageNo ++;
        ismore = true;
        getTaskSignJi();
    }
    private List<BaseContactsModle> listData = new ArrayList<>();
    /**
     * Declared after onCreateView but set at construction, so the adapter gets this list.
     */
    private List<BUTaskEntity> list=new ArrayList<>();
    private void getTaskSignJi(){
        HotTaskFragment.taskList(userMobile, "1", pageNo, pageSize,
                new AjaxCallBack<BUResults<List<BUTaskEntity>>>() {
                    @Override
                    public void onSuccess(BUResults<List<BUTaskEntity>> result) {
                        if (result.getCode() == 200) {
                            // A load-more appends; the first page replaces.
                            if (!ismore) list.clear();
                            list.addAll(result.getData());
                            buTaskGridAdapter.notifyDataSetChanged();
                            // A page shorter than pageSize ends paging: 10 rows keep load-more on,
                            // and 7 turn it off.
                            mListView.setPullLoadEnable(result.getData().size() == pageSize);
                            // With no rows at all the status shows NODATA; otherwise it shows
                            // NORMAL.
                            fensi_st_lay.setStatus(list.isEmpty() ? NetStatus.NODATA : NetStatus.NORMAL);
                        } else {
                            // Any code other than 200 shows the maintenance status and keeps the
                            // rows already loaded.
                            fensi_st_lay.setStatus(NetStatus.SYSTEM_MAINTAIN);
                        }
                        // Spinners stop after every reply, success or not.
                        loaded();
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        // A failed request shows the no-network status and keeps the rows already
                        // loaded.
                        fensi_st_lay.setStatus(NetStatus.NO_NET);
                        loaded();
                    }
                });
    }
}
