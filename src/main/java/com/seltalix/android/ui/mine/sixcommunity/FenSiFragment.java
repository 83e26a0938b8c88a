/*
 * Lists, one page at a time, the users this user follows or this user's fans, chosen by typeTag,
 * with an optional keyword search. A pull to refresh or the search button starts again at page 1,
 * and loading more moves on one page; both post to the signed service endpoint. Page 1 replaces
 * the list while later pages append to it, and more loading stays on only while a full page comes
 * back. Callers must set typeTag and call fisrtLoadData before the view is created for the first
 * page to load on show, since that call also supplies the context used for the token and toasts.
 */
package com.seltalix.android.ui.mine.sixcommunity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.seltalix.android.R;
import com.seltalix.android.appservice.SPDBService;
import com.seltalix.android.common.net.AjaxCallBack;
import com.seltalix.android.common.net.AjaxParams;
import com.seltalix.android.common.net.FinalHttp;
import com.seltalix.android.common.net.HttpConstant;
import com.seltalix.android.common.utils.ToastUtils;
import com.seltalix.android.common.widget.NetStatus;
import com.seltalix.android.common.widget.StatusLinearLayout;
import com.seltalix.android.common.widget.xlistview.XListView;
import com.seltalix.android.entity.ResultNewInfo;
import com.seltalix.android.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of my contacts: the users I follow (Guanz) or my fans (Fensi), paged and searched by
 * name or phone.
 */
public class FenSiFragment extends BaseFragment implements XListView.IXListViewListener {

    private Context context;
    private ContactsMainFragment.ContactsAction typeTag;
    /**
     * Read once in onCreateView; setting it later starts no load.
     */
    private boolean loadOnShow;
    private String keyword = "";
    /**
     * Pages count from 1; onRefresh resets it and onLoadMore increments it before each request.
     */
    private int pageNo = 1;
    private final int pageSize = 10;
    private final List<Contact> list = new ArrayList<>();
    private ArrayAdapter<Contact> adapter;
    private EditText searchText;
    private XListView listView;
    private StatusLinearLayout statusLayout;

    /** Loads the first page as soon as the page is shown. */
    public void fisrtLoadData(Context context) {
        this.context = context;
        loadOnShow = true;
    }

    public void setTypeTag(ContactsMainFragment.ContactsAction typeTag) {
        this.typeTag = typeTag;
    }

    /** Drops the search: the next load lists everyone again. */
    public void resetSearch() {
        keyword = "";
        // The field may not exist yet if the view has not been created; the keyword alone is then
        // enough.
        if (searchText != null) searchText.setText("");
    }

    @Override
    public void refresh() {
        // Before onCreateView there is no list to refresh, so the call is ignored.
        if (listView != null) onRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fensi, container, false);
        searchText = (EditText) view.findViewById(R.id.fensi_search);
        statusLayout = (StatusLinearLayout) view.findViewById(R.id.fensi_st_lay);
        listView = (XListView) view.findViewById(R.id.fensi_list);
        listView.setXListViewListener(this);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, list);
        listView.setAdapter(adapter);
        view.findViewById(R.id.fensi_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is trimmed, so a blank search lists everyone.
                keyword = searchText.getText().toString().trim();
                onRefresh();
            }
        });
        if (loadOnShow) onRefresh();
        return view;
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        pageNo++;
        getData();
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        // Any type other than Fensi, null included, asks for the follow list.
        map.put("service", typeTag == ContactsMainFragment.ContactsAction.Fensi ? "queryFansList" : "queryFollowList");
        map.put("token", SPDBService.getLoginToken(context));
        map.put("keyword", keyword);
        map.put("pageNum", "" + pageNo);
        map.put("pageSize", "" + pageSize);
        new FinalHttp().post(HttpConstant.NEW_HOST, AjaxParams.getSignParams(map, false), new AjaxCallBack<ResultNewInfo<Page>>() {
            @Override
            public void onSuccess(ResultNewInfo<Page> info) {
                listView.stopRefresh();
                listView.stopLoadMore();
                // The list is cleared only once the first page's answer arrives, so old rows stay
                // visible during a refresh.
                if (pageNo == 1) list.clear();
                // A code other than 200 shows the server message and adds nothing; on page 1 the
                // list is then left empty.
                if (info.getCode() != 200) {
                    ToastUtils.show(context, info.getMsg());
                } else if (info.getDatas().list != null) {
                    list.addAll(info.getDatas().list);
                }
                adapter.notifyDataSetChanged();
                // More loading stays on only when exactly pageSize items came back: 10 means
                // another page may follow, while 7 marks the last page.
                listView.setPullLoadEnable(info.getCode() == 200 && info.getDatas().list.size() == pageSize);
                // The empty-state view follows the whole list, not just this page.
                statusLayout.setStatus(list.isEmpty() ? NetStatus.NODATA : NetStatus.NORMAL);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                listView.stopLoadMore();
                // A failed request shows the no-network state.
                statusLayout.setStatus(NetStatus.NO_NET);
            }
        });
    }

    /** One page of contacts. */
    static class Page {
        List<Contact> list;
    }

    /** A followed user or a fan, and the day the following began. */
    static class Contact {
        String nickName;
        String phone;
        String addDate;

        @Override
        public String toString() {
            // Shows name and phone on the first line and the date below it, since the ArrayAdapter
            // uses toString as each row's text.
            return nickName + "  " + phone + "\n" + addDate;
        }
    }
}
