/*
 * Shows the signed-in user's current list page by page and, in a separate request, the user's
 * total amount. onCreate sends a user with no stored info to LoginCodeActivity. Otherwise it sets
 * the status layout to LOADING and starts getData and getAllMoney together. getData, onRefresh and
 * onLoadMore share pageNo and ismore, which the list callback reads to decide whether to clear,
 * append or step pageNo back. Both requests write to the same status layout, so whichever callback
 * answers last sets what it shows.
 */
package com.seltalix.android.ui.red;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.seltalix.android.ui.home.LoginCodeActivity;
import com.seltalix.android.ui.red.adapter.RedAdapter;
import com.seltalix.android.ui.webview.ShopWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RedListActivity extends MyActivity implements View.OnClickListener, XListView.IXListViewListener {

	private XListView xListView;
	private int pageNo = 1;
	/**
	 * This is the page length sent to the server; a page shorter than this is taken as the last
	 * one.
	 */
	private int pageSize = 10;
	private List<StoreInfo> list;

	private StatusLinearLayout fensi_st_lay;

	private RedAdapter adapter;
	private View header;
	private TextView lose_red, all_red_money;
	private LinearLayout foot_view;
	private View footer;
	private ImageView red_tishi;

	/**
	 * A convenience launcher; it adds no extras because this screen reads none.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, RedListActivity.class);
		context.startActivity(intent);
	}

	/*
	 * 判断是不是第一次加载更多
	 */
	private boolean isFirstMore;
	/*
	 * 判断是不是刷新过一次,在刷新的时候，判断是不是有过一次底部显示
	 */
	private boolean isFirstRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The lists are the logged-in user's: without one, log in first.
		if (SPDBService.getNewUserInfo(this) == null) {
			startActivity(new Intent(this, LoginCodeActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.activity_red_list);
		// Reset here so that the first getData call is handled as a first-page load and not as a
		// load-more.
		ismore = false;
		isFirstMore = false;
		isFirstRefresh = false;
		xListView = (XListView) findViewById(R.id.red_list);

		fensi_st_lay = (StatusLinearLayout) findViewById(R.id.fensi_st_lay);
		fensi_st_lay.setStatus(NetStatus.LOADING);
		xListView.setXListViewListener(this);
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(false);

		list = new ArrayList<StoreInfo>();
		// The adapter holds this same list object, so getData changes the rows by editing the list
		// in place.
		adapter = new RedAdapter(this, list);
		// RedUserListActivity passes 2 to the same adapter class.
		adapter.setType(1);
		xListView.setAdapter(adapter);

		TextView back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("我的红包");

		lose_red = (TextView) findViewById(R.id.lose_red);
		lose_red.setOnClickListener(this);
		red_tishi = (ImageView) findViewById(R.id.red_tishi_no_list);
		red_tishi.setOnClickListener(this);
		all_red_money = (TextView) findViewById(R.id.all_red_money);
		getData();
		getAllMoney();
	}

	private View getHeadView() {
		header = LayoutInflater.from(this).inflate(R.layout.red_list_head_lay, null);
		return header;
	}

	/**
	 * Builds the footer shown under the last page. Tapping it opens RedUserListActivity, the same
	 * target as lose_red.
	 */
	private View getFootView() {
		footer = LayoutInflater.from(this).inflate(R.layout.red_list_foot_lay, null);
		foot_view = (LinearLayout) footer.findViewById(R.id.foot_view);
		foot_view.setOnClickListener(this);
		return footer;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.foot_view:
				ToolUtlis.startActivity(this, RedUserListActivity.class);

				break;
			case R.id.lose_red:
				ToolUtlis.startActivity(this, RedUserListActivity.class);
				break;
			case R.id.back:
				backLast();
				break;
			case R.id.red_tishi_no_list:
				ToolUtlis.startActivityAnim(this, ShopWebViewActivity.class, HttpConstant.HONGBAO_INTRODUCE);
				break;

			default:
				break;
		}
	}

	/**
	 * 是否加载更多
	 */
	private boolean ismore;

	@Override
	public void onRefresh() {
		pageNo = 1;
		ismore = false;
		xListView.removeFooterView(footer);
		getData();
	}

	@Override
	public void onLoadMore() {
		// pageNo is taken back on a failure or a non-200 code, so the next load-more asks for the
		// same page again.
		pageNo++;
		ismore = true;
		getData();
	}

	/**
	 * 获取红包列表数据
	 */
	private void getData() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("service", "/ilife/mobile/queryUserMyRedBagList");
		// The user id is read from stored info on every call; onCreate has already returned early
		// when that info is missing.
		map.put("userId", SPDBService.getNewUserInfo(this).getUserInfoInfo().getUserId());
		map.put("pageSize", "" + pageSize);
		// pageNum counts from 1: onRefresh sets it to 1, and each load-more adds one before this
		// map is built.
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
				fensi_st_lay.setStatus(NetStatus.NORMAL);
				if (buyInfo.getCode() == 200) {
					// Page 1 (first load or refresh) replaces the list; later pages append to it.
					if (pageNo == 1) {
						list.clear();
					}
					System.out.println("获取的list长度是:" + (buyInfo.getDatas().list == null ? 0 : buyInfo.getDatas().list.size()));
					if (buyInfo.getDatas().list != null && buyInfo.getDatas().list.size() > 0) {
						list.addAll(buyInfo.getDatas().list);
						adapter.notifyDataSetChanged();
					}
					// 如果当前数量小于pageSize,禁止加载更多
					if (buyInfo.getDatas().list == null || buyInfo.getDatas().list.size() < pageSize) {
						xListView.setNoLoadMore();
						// isFirstRefresh lets the footer be added only once, so repeated short
						// pages do not stack footers.
						if (!isFirstRefresh) {
							xListView.addFooterView(getFootView());
							isFirstRefresh = true;
						}
					} else {
						xListView.setLoadMoreVisible();
					}
					// An empty page from load-more keeps the rows already shown. NODATA appears
					// only when the list holds nothing at all.
					if ((buyInfo.getDatas().list == null || buyInfo.getDatas().list.size() == 0) && ismore) {
						fensi_st_lay.setStatus(NetStatus.NORMAL);
					} else if (list.isEmpty()) {
						fensi_st_lay.setStatus(NetStatus.NODATA);
					}
					loaded();
				} else {
					// Undoes onLoadMore's increment so the same page is requested next time; a
					// first-page load leaves pageNo at 1.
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
	 * Ends the list's refresh and load-more indicators and the progress dialog. It is called from
	 * the 200 path and from onFailure.
	 */
	private void loaded() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		stopProgressDialog();

	}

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
				// The list is made visible here as well, so it appears as soon as either request
				// answers.
				xListView.setVisibility(View.VISIBLE);
				if (result.getCode() == 200) {
					// Shows userAmount with a ¥ prefix. A non-200 code or a failure shows a bare
					// "0" instead.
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
