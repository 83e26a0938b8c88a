/*
 * Shows the user's history list five entries per page, alongside the same total-amount request
 * that RedListActivity makes. onCreate sets LOADING and starts getData and getAllMoney at once.
 * onRefresh and onLoadMore set pageNo and ismore, which getData's callback reads. Unlike
 * RedListActivity, it has no login check and no footer, and it sets the status from each page's
 * result rather than from the whole list.
 */
package com.seltalix.android.ui.red;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltalix.android.R;
import com.seltalix.android.appservice.SPDBService;
import com.seltalix.android.common.net.AjaxCallBack;
import com.seltalix.android.common.net.AjaxParams;
import com.seltalix.android.common.net.FinalHttp;
import com.seltalix.android.common.net.HttpConstant;
import com.seltalix.android.common.utils.ToolUtlis;
import com.seltalix.android.common.widget.NetStatus;
import com.seltalix.android.common.widget.StatusLinearLayout;
import com.seltalix.android.common.widget.xlistview.XListView;
import com.seltalix.android.entity.Datas;
import com.seltalix.android.entity.Details;
import com.seltalix.android.entity.ResultNewInfo;
import com.seltalix.android.entity.store.StoreInfo;
import com.seltalix.android.ui.MyActivity;
import com.seltalix.android.ui.red.adapter.RedAdapter;
import com.seltalix.android.ui.webview.ShopWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RedUserListActivity extends MyActivity implements View.OnClickListener, XListView.IXListViewListener {

	private XListView xListView;
	private int pageNo = 1;
	/**
	 * Five per page; a shorter page marks the end, so for example a page of 3 disables load-more.
	 */
	private int pageSize = 5;
	private List<StoreInfo> list;

	private StatusLinearLayout fensi_st_lay;

	private RedAdapter adapter;
	private View header;
	private boolean ismore;
	private TextView all_red_money;
	private ImageView red_tishi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_red_use_list);
		// Starts false so the first response is handled as page 1.
		ismore = false;
		xListView = (XListView) findViewById(R.id.red_list);
		fensi_st_lay = (StatusLinearLayout) findViewById(R.id.fensi_st_lay);
		fensi_st_lay.setStatus(NetStatus.LOADING);
		xListView.setXListViewListener(this);
		xListView.setPullLoadEnable(true);
		list = new ArrayList<StoreInfo>();
		adapter = new RedAdapter(this, list);
		// Type 2 here, against 1 in RedListActivity. The adapter is given the same list object
		// that getData edits in place.
		adapter.setType(2);
		xListView.setAdapter(adapter);

		TextView back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("历史红包");
		red_tishi = (ImageView) findViewById(R.id.red_tishi);
		red_tishi.setOnClickListener(this);

		all_red_money = (TextView) findViewById(R.id.all_red_money);
		getData();
		getAllMoney();
	}

	private View getHeadView() {
		header = LayoutInflater.from(this).inflate(R.layout.red_list_head_lay, null);
		return header;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.back:
				backLast();
				break;
			case R.id.red_tishi:
				ToolUtlis.startActivityAnim(this, ShopWebViewActivity.class, "https://static.example/html/hb_sm.html");
				break;

			default:
				break;
		}
	}

	@Override
	public void onRefresh() {
		// Restarts from page 1 and clears ismore, so the response replaces the list.
		pageNo = 1;
		ismore = false;
		getData();
	}

	@Override
	public void onLoadMore() {
		// pageNo advances before the request and is taken back on a failure or a non-200 code.
		pageNo++;
		ismore = true;
		getData();
	}

	/**
	 * 获取历史红包数据
	 */
	private void getData() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("service", "/ilife/mobile/queryUserHistoryRedBagList");
		// The user id comes from stored user info, read again on each request.
		map.put("userId", SPDBService.getNewUserInfo(this).getUserInfoInfo().getUserId());
		map.put("pageSize", "" + pageSize);
		map.put("pageNum", "" + pageNo);
		FinalHttp fh = new FinalHttp();
		fh.post(HttpConstant.NEW_HOST, AjaxParams.getSignParams(map, false), new AjaxCallBack<ResultNewInfo<Details>>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResultNewInfo<Details> buyInfo) {
				super.onSuccess(buyInfo);
				xListView.setVisibility(View.VISIBLE);
				if (buyInfo.getCode() == 200) {
					// Page 1 replaces the rows; later pages append to them.
					if (pageNo == 1) {
						list.clear();
					}
					if (buyInfo.getDatas().list != null && buyInfo.getDatas().list.size() > 0) {
						list.addAll(buyInfo.getDatas().list);
						// NORMAL is set only when this page brought rows, so a non-empty first
						// page is what moves the status off LOADING.
						fensi_st_lay.setStatus(NetStatus.NORMAL);
					}
					// Called on every 200 response, so a first page that comes back empty also
					// clears the rows on screen.
					adapter.notifyDataSetChanged();
					// 如果当前数量小于pageSize,禁止加载更多
					if (buyInfo.getDatas().list == null || buyInfo.getDatas().list.size() < pageSize) {
						xListView.setNoLoadMore();
					} else {
						xListView.setLoadMoreVisible();
					}
					// An empty first page or refresh shows NODATA. An empty load-more page keeps
					// the existing rows and sets NORMAL.
					if ((buyInfo.getDatas().list == null || buyInfo.getDatas().list.size() == 0)) {
						if (!ismore) {
							fensi_st_lay.setStatus(NetStatus.NODATA);
						} else {
							fensi_st_lay.setStatus(NetStatus.NORMAL);
						}
					}
					loaded();
				} else {
					// Steps back the page taken by onLoadMore so it is requested again on the next
					// load-more.
					if (ismore) {
						pageNo--;
					}
					xListView.setNotLoadMoreState();
					fensi_st_lay.setStatus(NetStatus.SYSTEM_MAINTAIN);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				fensi_st_lay.setStatus(NetStatus.NO_NET);
				if (ismore) {
					pageNo--;
				}
				loaded();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Stops both list indicators and the progress dialog. It is used by the 200 path and by
	 * onFailure.
	 */
	private void loaded() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		stopProgressDialog();

	}

	/**
	 * Makes the same request and display as RedListActivity: userAmount with a ¥ prefix, or "0" on
	 * a non-200 code or a failure. A failure also sets NO_NET on the status layout that the list
	 * shares.
	 */
	private void getAllMoney() {
		System.out.println("用户id是:" + SPDBService.getNewUserInfo(this).getUserInfoInfo().getUserId());
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("service", "/ilife/mobile/queryUserAmountUnlack");
		map.put("userId", SPDBService.getNewUserInfo(this).getUserInfoInfo().getUserId());
		FinalHttp fh = new FinalHttp();
		fh.post(HttpConstant.NEW_HOST, AjaxParams.getSignParams(map, false), new AjaxCallBack<ResultNewInfo<Datas>>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResultNewInfo<Datas> result) {
				super.onSuccess(result);
				xListView.setVisibility(View.VISIBLE);
				if (result.getCode() == 200) {
					all_red_money.setText("\u00a5" + result.getDatas().getData().userAmount);
				} else {
					all_red_money.setText("0");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				all_red_money.setText("0");
				fensi_st_lay.setStatus(NetStatus.NO_NET);
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
}
