/*
 * Shows a two-page screen of follows and fans, each page a FenSiFragment held in a
 * NoScrollViewPager: index 0 lists follows and index 1 lists fans. init builds both fragments and
 * wires each tab button and its surrounding layout to one of two click listeners. It also starts a
 * request for the count of new fans, and that result drives a badge on the fans tab. Each tab
 * click restyles the underline and text colors, clears the other page's search, switches the pager
 * and refreshes the chosen fragment. listener adds the community-row link and the top-bar back
 * action.
 */
package com.seltalix.android.ui.mine.sixcommunity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltalix.android.R;
import com.seltalix.android.appservice.SPDBService;
import com.seltalix.android.common.BageView;
import com.seltalix.android.common.net.AjaxCallBack;
import com.seltalix.android.common.net.AjaxParams;
import com.seltalix.android.common.net.FinalHttp;
import com.seltalix.android.common.net.HttpConstant;
import com.seltalix.android.common.widget.NoScrollViewPager;
import com.seltalix.android.common.widget.TrakerSerivice;
import com.seltalix.android.entity.DatasThree;
import com.seltalix.android.entity.FenNewDatas;
import com.seltalix.android.entity.ResultNewInfo;
import com.seltalix.android.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 关注与粉丝
 */
public class MyContactsActivity extends BaseActivity {

	NoScrollViewPager viewPager ;
	RelativeLayout rlCommunity;
	private FenSiFragment fragmentFensi;
	private FenSiFragment fragmentGuanZhu;
	private TextView focus_btn,fensi_btn;
	private View line1,line2;
	private LinearLayout layout_fensi,layout_guanzhu;
	/** 新粉丝红点 */
	private BageView bageView;

	/**
	 * Both fragments get their data loader and type tag before they are added to the list. The
	 * order of list.add fixes the pager indexes that the click listeners pass to setCurrentItem.
	 */
	public void init() {
		setContentView(R.layout.activity_my_contact);
		TrakerSerivice.getInstance().commitPage("我的人脉","我的人脉");
		viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
		rlCommunity = (RelativeLayout) findViewById(R.id.layout_community_friends);

		focus_btn = (TextView) findViewById(R.id.focus_btn);
		fensi_btn = (TextView) findViewById(R.id.fensi_btn);
		line1 = findViewById(R.id.linee_1);
		line2 = findViewById(R.id.linee_2);

		layout_fensi = (LinearLayout) findViewById(R.id.layout_fensi);
		layout_guanzhu = (LinearLayout) findViewById(R.id.layout_guanzhu);

		list = new ArrayList<Fragment>();

		fragmentGuanZhu = new FenSiFragment();
		fragmentGuanZhu.fisrtLoadData(this);
		fragmentGuanZhu.setTypeTag(ContactsMainFragment.ContactsAction.Guanz);

		fragmentFensi = new FenSiFragment();
		fragmentFensi.fisrtLoadData(this);
		fragmentFensi.setTypeTag(ContactsMainFragment.ContactsAction.Fensi);

		// Each tab responds to a tap on its text or on its enclosing layout, and both routes run
		// the same listener class.
		focus_btn.setOnClickListener(new MyGuanZhuClickListener());
		fensi_btn.setOnClickListener(new MyFensiClickListener());
		layout_fensi.setOnClickListener(new MyFensiClickListener());
		layout_guanzhu.setOnClickListener(new MyGuanZhuClickListener());

		list.add(fragmentGuanZhu);
		list.add(fragmentFensi);

		adapter = new FragmentViewPageAdapter(getSupportFragmentManager(), list);
		viewPager.setAdapter(adapter);
		setTjName("我的人脉");

		// The success handler of this request writes to bageView, which is only assigned below, so
		// it relies on the response arriving after init has returned. The badge starts at zero and
		// is filled in only when the server reports new fans.
		findNewFensi();
		bageView = new BageView(MyContactsActivity.this);
		bageView.setTargetView(fensi_btn);
		bageView.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
		bageView.setBadgeCount(0);
		bageView.setTextSize(10);
	}

	
	public void listener() {
		rlCommunity.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyContactsActivity.this,MyCommunityActivity.class);
				startActivity(intent);
				
			}
		});

		this.topInfoSet("我的人脉", "", new TopClickLisenter()
		{
			@Override
			public void rightClick() {

			}
			
			@Override
			public void leftClick() {
				finish();
			}

		});
		
	}


	FragmentViewPageAdapter adapter;
	List<Fragment> list;

	/**
	 * Serves fragments straight from the list it is given. getCount is the list size, so positions
	 * 0 and 1 match the insertion order in init.
	 */
	public class FragmentViewPageAdapter extends FragmentPagerAdapter {

		List<Fragment> list;

		public FragmentViewPageAdapter(FragmentManager fm, List<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

	}
	

	/**
	 * Selecting fans clears the new-fans badge locally by hiding it and zeroing its count. It
	 * sends the findMsgFriend request before switching to page 1 and refreshing the fans fragment.
	 */
	class MyFensiClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			line1.setVisibility(View.INVISIBLE);
			line2.setVisibility(View.VISIBLE);
			fensi_btn.setTextColor(Color.parseColor("#333333"));
			focus_btn.setTextColor(Color.parseColor("#999999"));
			searchFeisi();
			fragmentGuanZhu.resetSearch();

			bageView.setVisibility(View.GONE);
			bageView.setBadgeCount(0);

			viewPager.setCurrentItem(1);
			fragmentFensi.refresh();
		}
	}

	/**
	 * Selecting follows clears the fans page's search. It then hands this activity to the follows
	 * fragment's loader again before refreshing it.
	 */
	class MyGuanZhuClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.INVISIBLE);
			focus_btn.setTextColor(Color.parseColor("#333333"));
			fensi_btn.setTextColor(Color.parseColor("#999999"));
			fragmentFensi.resetSearch();

			viewPager.setCurrentItem(0);
			fragmentGuanZhu.fisrtLoadData(MyContactsActivity.this.getActivity());
			fragmentGuanZhu.refresh();
		}
	}

	/**
	 * 粉丝
	 */
	private void searchFeisi(){
		// The findMsgFriend response is not read: success only passes to the base callback, and a
		// failure closes the progress dialog.
		Map<String, Object> paras = new HashMap<>();
		paras.put("service", "findMsgFriend");
		paras.put("token", SPDBService.getLoginToken(this));

		FinalHttp http = new FinalHttp();
		http.post(HttpConstant.NEW_HOST, AjaxParams.getSignParams(paras,
				false), new AjaxCallBack<ResultNewInfo<FenNewDatas>>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(final ResultNewInfo<FenNewDatas> info) {
				super.onSuccess(info);

			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				stopProgressDialog();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * 查询新粉丝数
	 */
	private void findNewFensi(){
		// Posts queryNewFansCount with the stored login token. The badge is shown only when code
		// is 200, datas and the inner data are present, and newFansCount is above zero. For
		// example, a count of 3 shows 3, while 0 or any failed check leaves the badge as init set
		// it.
		Map<String, Object> paras = new HashMap<>();
		paras.put("service", "queryNewFansCount");
		paras.put("token", SPDBService.getLoginToken(this));

		FinalHttp http = new FinalHttp();
		http.post(HttpConstant.NEW_HOST, AjaxParams.getSignParams(paras,
				false), new AjaxCallBack<ResultNewInfo<DatasThree<FenNewDatas>>>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(final ResultNewInfo<DatasThree<FenNewDatas>> info) {
				super.onSuccess(info);
				if (info.getCode() == 200 && info.getDatas() != null && info.getDatas().getData() != null
						&& info.getDatas().getData().newFansCount > 0) {
					bageView.setVisibility(View.VISIBLE);
					bageView.setBadgeCount(info.getDatas().getData().newFansCount);
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				stopProgressDialog();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

}
