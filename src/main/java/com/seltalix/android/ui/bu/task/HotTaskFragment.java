/*
 * Loads a task type's list page by page from the BU service into an XListView: onRefresh starts
 * again at page 1, onLoadMore asks for the next page, and getTasks merges each answer into the
 * list the adapter shares. Subclasses change only taskType and taskTitle. The status layout
 * switches between loading, data, empty, service-error and no-network states.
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
import com.seltalix.android.common.net.FinalHttp;
import com.seltalix.android.common.net.HttpConstant;
import com.seltalix.android.common.utils.TimeUtils;
import com.seltalix.android.common.widget.NetStatus;
import com.seltalix.android.common.widget.StatusLinearLayout;
import com.seltalix.android.common.widget.xlistview.XListView;
import com.seltalix.android.ui.BaseFragment;
import com.seltalix.android.ui.bu.BUAjaxParams;
import com.seltalix.android.ui.bu.entity.BUResults;
import com.seltalix.android.ui.bu.entity.BUTaskEntity;
import com.seltalix.android.ui.bu.task.adapter.TaskAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 热门任务: a paged list of the tasks of one type (the high and "three" tabs are the same with their type).
 */
public class HotTaskFragment extends BaseFragment implements XListView.IXListViewListener {
    private XListView mListView;
    private TaskAdapter adapter;
    private StatusLinearLayout fensi_st_lay;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place, never replaced.
     */
    private final List<BUTaskEntity> list = new ArrayList<>();
    private int pageNo = 1;
    private final int pageSize = 10;

    protected String taskType() {
        return "2";
    }

    protected String taskTitle() {
        return "热门任务";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.basics_task_list_fragment, container, false);
        mListView = (XListView) view.findViewById(R.id.ba_pay_listview);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        adapter = new TaskAdapter(getActivity(), list);
        mListView.setAdapter(adapter);
        fensi_st_lay = (StatusLinearLayout) view.findViewById(R.id.banlance_pay_lay);
        fensi_st_lay.setStatus(NetStatus.LOADING);
        ((TextView) view.findViewById(R.id.task_type)).setText(taskTitle());
        // The first page is asked for as soon as the view exists; the status stays LOADING until
        // it answers.
        onRefresh();
        return view;
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        getTasks();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before asking; getTasks then appends what comes back.
        pageNo++;
        getTasks();
    }

    /**
     * One page of the BU service's task list for the user: the tasks of one type, or all of them when
     * taskType is null.
     */
    public static void taskList(String userMobile, String taskType, int page, int pageSize,
                                AjaxCallBack<BUResults<List<BUTaskEntity>>> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("userMobile", userMobile);
        map.put("taskType", taskType);
        map.put("page", page);
        map.put("pageSize", pageSize);
        // BUAjaxParams signs the fields; the answer reaches callBack as a BUResults holding the
        // page's tasks.
        new FinalHttp().post(HttpConstant.BU_HOST + "/ilife/v1/taskList", BUAjaxParams.getSignParams(map), callBack);
    }

    private void getTasks() {
        taskList(SPDBService.getMoblie(getContext()), taskType(), pageNo, pageSize,
                new AjaxCallBack<BUResults<List<BUTaskEntity>>>() {
                    @Override
                    public void onSuccess(BUResults<List<BUTaskEntity>> result) {
                        if (result.getCode() == 200) {
                            // pageNo is read when the answer arrives: page 1 replaces the list and
                            // any other page appends, so a refresh and two load-mores give pages 1
                            // to 3 in order.
                            if (pageNo == 1) list.clear();
                            list.addAll(result.getData());
                            adapter.notifyDataSetChanged();
                            // A full page of 10 may have more behind it; a shorter one, such as 7
                            // tasks, turns load-more off.
                            mListView.setPullLoadEnable(result.getData().size() == pageSize);
                            fensi_st_lay.setStatus(list.isEmpty() ? NetStatus.NODATA : NetStatus.NORMAL);
                        } else {
                            // Any code but 200 leaves the list as it was.
                            fensi_st_lay.setStatus(NetStatus.SYSTEM_MAINTAIN);
                        }
                        // Both paths end here so the pull header and load footer stop spinning
                        // whatever the outcome.
                        loaded();
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        fensi_st_lay.setStatus(NetStatus.NO_NET);
                        loaded();
                    }
                });
    }

    private void loaded() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // The header shows when the list last answered.
        mListView.setRefreshTime(TimeUtils.formatTimeShort(System.currentTimeMillis()));
    }
}
